/*
 * Resolves the SDK's on-disk layout: a private app directory holds resource, image and temp
 * subdirectories, and each getter creates its directory on demand. A cached download lives in the
 * image directory under a name derived from its URL by toFileName, and isCached simply tests
 * whether that file exists.
 */
package com.peldetro.sdk.cache;

import android.content.Context;

import com.peldetro.sdk.OpenUpSDK;
import com.peldetro.sdk.strings.AdsConsentKeys;

import java.io.File;
import java.net.URL;

public class CacheDirs {

    // 返回私有根目录，不存在则创建
    private static File getRootDir() {
        // getDir with MODE_PRIVATE puts the root in the app's private storage. The exists/mkdirs
        // check is repeated in each getter so callers can use the returned File straight away.
        File dir = OpenUpSDK.getContext().getDir(AdsConsentKeys.ROOT_DIR_NAME, Context.MODE_PRIVATE);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    // 返回解压资源的目录
    public static File getResourceDir() {
        File root = getRootDir();
        File dir = new File(root, AdsConsentKeys.RESOURCE_DIR_NAME);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    // 返回缓存文件的目录
    public static File getImageDir() {
        File root = getRootDir();
        File dir = new File(root, AdsConsentKeys.IMAGE_DIR_NAME);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getTempDir() {
        File root = getRootDir();
        File dir = new File(root, AdsConsentKeys.TEMP_DIR_NAME);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private static File getCacheFile(String url) {
        File dir = getImageDir();
        String fileName = toFileName(url);

        return new File(dir, fileName);
    }

    public static boolean isCached(String url) {
        File file = getCacheFile(url);

        // 文件存在
        if(file.exists()) {
            return true;
        }

        return false;
    }

    // URL取其路径部分，其它取冒号后的部分，去掉".."路径段（文件留在所在目录内），并去掉开头的斜杠
    protected static String toFileName(String url) {

        if(url.startsWith(AdsConsentKeys.HTTP_PREFIX) || url.startsWith(AdsConsentKeys.HTTPS_PREFIX)) {
            // A malformed URL's exception is swallowed, and the whole string, scheme included,
            // still goes through the cleanup below.
            try {
                URL uri = new URL(url);
                url = uri.getPath();
            }catch(Throwable e) {

            }
        } else {
            int pos = url.indexOf(":");
            if(pos >= 0)
                url = url.substring(pos+1);
        }

        url = url.replaceAll("(^|/)\\.\\.(?=/|$)", "$1");

        while (url.startsWith("/") || url.startsWith("\\")) {
            url = url.substring(1);
        }

        return url;
    }
}
