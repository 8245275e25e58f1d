/*
 * Persists the LoadRecord map as a JSON object holding a status number and a list with one object
 * per record. parseFile adds each parsed record to the map that initDefaults created, and
 * writeFile rebuilds the whole document from the map and writes it to filePath.
 */
package com.peldetro.sdk.ad.load.record;

import java.io.File;

import com.peldetro.common.tool.zip.FileIo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFileStore extends JsonFileStore {

    public RecordMap records;

    public RecordFileStore(String path) {
        super(path);
    }

    @Override
    void initDefaults() {
        // Set here rather than by an initializer, because the superclass constructor calls
        // initDefaults and then parses into this map.
        this.records = new RecordMap();
    }

    @Override
    protected void parseFile(File file) throws Exception {
        String text = FileIo.readFile(file);
        // Empty or null content leaves the map empty and dirty unchanged.
        if (text == null || text.isEmpty()) {
            return;
        }

        // parse content

        try {
            JSONObject content = new JSONObject(text);

            this.status = content.optInt("status");

            JSONArray arr = content.optJSONArray("list");
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    this.records.add(parseRecord(obj));
                }
            }

            // Reached only when the whole document parsed; any exception, such as a record lacking
            // token or aff_name, keeps the records added so far and leaves dirty unchanged.
            dirty = false;

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void writeFile() throws Exception {
        JSONObject data = new JSONObject();

        try {
            // A store still marked dirty is written with status 1 in place of the loaded status.
            data.put("status", dirty ? 1 : this.status);

            // With no records the list key is left out, which parseFile reads back as an empty
            // map.
            if (!this.records.records.isEmpty()) {
                JSONArray list = new JSONArray();

                for (LoadRecord r : this.records.records.values()) {
                    JSONObject obj = new JSONObject();
                    writeRecord(obj, r);
                    list.put(obj);
                }

                putObject(data, "list", list);
            }

            //region write to file

            File file = new File(this.filePath);
            FileIo.writeFile(data.toString(), file);

            // Cleared once the file exists after writing.
            dirty = !file.exists();

            //endregion

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //region serialization

    private LoadRecord parseRecord(JSONObject obj) throws JSONException {
        LoadRecord r = new LoadRecord();
        r.affName = obj.getString("aff_name");
        r.token = obj.getString("token");

        r.loadSuccessCount = obj.optInt("load_success_count");
        r.loadFailCount = obj.optInt("load_fail_count");
        r.keepFailCount = obj.optInt("keep_fail_count");
        r.lastFailTime = obj.optLong("last_fail_time");

        r.loadCdTime = obj.optLong("load_cd_time");
        r.forceDelay = obj.optBoolean("force_delay");

        return r;
    }

    private void writeRecord(JSONObject obj, LoadRecord record) throws JSONException {
        putObject(obj, "token", record.token);
        putObject(obj, "aff_name", record.affName);

        putInt(obj, "load_success_count", record.loadSuccessCount);
        putInt(obj, "load_fail_count", record.loadFailCount);
        putInt(obj, "keep_fail_count", record.keepFailCount);
        putLong(obj, "last_fail_time", record.lastFailTime);

        putLong(obj, "load_cd_time", record.loadCdTime);
        putBoolean(obj, "force_delay", record.forceDelay);
    }

    //endregion
}
