/*
 * Base for state backed by one JSON file: the constructor sets defaults, then loads the file
 * through the subclass's parseFile, and save hands writing to writeFile. Both load and save print
 * and swallow any exception, and dirty marks state that the file does not yet hold.
 */
package com.peldetro.sdk.ad.load.record;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonFileStore {

    public int status = 0;
    public String filePath;
    /**
     * Set when no usable path is given or the file is missing; subclasses clear or update it after
     * parsing and writing.
     */
    boolean dirty;

    public JsonFileStore(String path) {
        // Runs before subclass field initializers, so a field set here must not also have an
        // initializer, or it would be overwritten once this constructor returns.
        initDefaults();

        if (path == null || path.isEmpty()) {
            dirty = true;
            return;
        }

        filePath = path;
        load();
    }

    //region serialization

    public void putInt(JSONObject json, String key, int value) throws JSONException {
        if (key != null) {
            json.put(key, value);
        }
    }

    public void putLong(JSONObject json, String key, long value) throws JSONException {
        if (key != null) {
            json.put(key, value);
        }
    }

    public void putBoolean(JSONObject json, String key, boolean value) throws JSONException {
        if (key != null) {
            json.put(key, value);
        }
    }

    public void putObject(JSONObject json, String key, Object value) throws JSONException {
        if (value != null && key != null) {
            json.put(key, value);
        }
    }

    //endregion

    //region file io

    public void load() {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                parseFile(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            dirty = true;
        }
    }

    public void save() {
        try {
            writeFile();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    abstract void initDefaults();

    protected abstract void parseFile(File file) throws Exception;

    protected abstract void writeFile() throws Exception;

    //endregion
}
