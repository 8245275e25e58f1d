/*
 * Extracts every entry of a ZIP archive into a target directory, creating it and any subfolders,
 * and can report progress per entry. unzipWithProgress opens the archive, counts entries when a
 * listener is given, then hands each entry to extractEntry, stopping at the first entry whose
 * write fails. Entries whose canonical path falls outside the target directory are skipped. The
 * result is an int code: 0 for a blank path, 1 for a missing archive, 3 when every entry was
 * processed, 5 when opening or writing failed.
 */
package com.peldetro.common.tool.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZIP解压工具类
 */
public class ZipUtils {

    /**
     * 解压进度回调接口
     */
    public interface ProgressListener {
        /**
         * 进度回调
         *
         * @param fileName 当前解压的文件名
         * @param current  当前已解压的文件数
         * @param total    总文件数
         */
        void onProgress(String fileName, int current, int total);
    }

    /**
     * 解压ZIP文件
     * 
     * @param zipFilePath ZIP文件路径
     * @param extractDir  解压目标目录
     * @return 解压结果状态码
     */
    public static int unzip(String zipFilePath, String extractDir) {
        // Same result codes as unzipWithProgress, with no progress reporting.
        return unzipWithProgress(zipFilePath, extractDir, null);
    }

    /**
     * 带进度回调的解压ZIP文件
     *
     * @param zipFilePath      ZIP文件路径
     * @param extractDir       解压目标目录
     * @param progressListener 进度回调（可为null）
     * @return 解压结果状态码
     */
    public static int unzipWithProgress(String zipFilePath, String extractDir, ProgressListener progressListener) {
        // Checked before the target directory is created, so a blank path leaves the file system
        // unchanged.
        if (zipFilePath == null || "".equals(zipFilePath.trim())) {
            return 0; // 文件为空
        }

        File extractDirFile = new File(extractDir);
        if (!extractDirFile.exists()) {
            // Created before the archive's existence check, so code 1 can still leave a new empty
            // directory behind.
            extractDirFile.mkdirs();
        }

        File zipFile = new File(zipFilePath);
        if (!zipFile.exists()) {
            return 1; // 文件不存在
        }

        ZipFile zip = null;
        int totalFiles = 0;
        try {
            zip = new ZipFile(zipFile);
            // Entries are only counted when there is a listener; without one totalFiles stays 0.
            if (progressListener != null) {
                // 先计算总文件数
                Enumeration<?> enumeration = zip.entries();
                while (enumeration.hasMoreElements()) {
                    enumeration.nextElement();
                    totalFiles++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Opening failures return here, so zip is non-null from this point on.
            return 5;
        }

        Enumeration<?> entries = zip.entries();
        String extractBasePath = extractDirFile.getAbsolutePath();
        int currentFile = 0;
        boolean extracted = true;
        
        // Stops after the first failed entry; for example, if the third of five entries fails, the
        // listener sees 1, 2 and 3 of 5 and the result is 5.
        while (extracted && entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            extracted = extractEntry(zip, entry, extractBasePath);
            
            currentFile++;
            if (progressListener != null) {
                // Called after every attempt, including entries that were skipped or failed.
                progressListener.onProgress(entry.getName(), currentFile, totalFiles);
            }
        }
        try {
            zip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return extracted ? 3 : 5; // 解压结束；某个条目读写失败时与打开失败同为5
    }

    /**
     * 解压单个ZIP条目
     *
     * @return 条目读写失败时为false
     */
    private static boolean extractEntry(ZipFile zip, ZipEntry entry, String extractDir) {
        byte[] buffer = new byte[1024 * 5];
        String entryName = entry.getName();

        // Names such as ../x resolve outside the base once canonicalised; they are skipped and
        // counted as success so extraction continues.
        if (!isInsideDir(extractDir, new File(extractDir + File.separator + entryName))) {
            return true;
        }

        if (entry.isDirectory()) {
            // 创建目录
            File directory = new File(extractDir + File.separator + entryName);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            return true;
        }

        // 处理文件
        int lastIndex = entryName.lastIndexOf(File.separator);
        String childPath = "";
        String fileName = entryName;
        
        // fileName keeps its leading separator; for example a/b/c.txt splits into childPath a/b
        // and fileName /c.txt, which join back as base/a/b/c.txt.
        if (lastIndex != -1) {
            fileName = entryName.substring(lastIndex, entryName.length());
            childPath = entryName.substring(0, lastIndex);
            
            // 确保父目录存在
            File parentDir = new File(extractDir + File.separator + childPath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
        }

        String filePath = extractDir + File.separator + childPath + fileName;
        File destFile = new File(filePath);

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean written = false;
        
        try {
            inputStream = zip.getInputStream(entry);
            if (!destFile.exists()) {
                // An existing file is truncated and overwritten by the stream opened next.
                destFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(destFile);

            int length;
            // Copies in 5 KB chunks; a read returning 0 or -1 ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            written = true;
        } catch (Throwable e) {
            // Deleting the base directory only succeeds when it is empty, so files already
            // extracted stay in place.
            new File(extractDir).delete();
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Throwable e) {
                new File(extractDir).delete();
                e.printStackTrace();
                // A close failure turns an otherwise complete write into a failure, which stops
                // the whole extraction.
                written = false;
            }
        }
        return written;
    }

    /**
     * 判断目标路径是否位于解压目录内
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            // Canonical paths resolve .. and symbolic links, so both sides are compared in the
            // same form.
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // Appending the separator keeps /data/out2 from passing as inside /data/out.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, and the entry is skipped.
            return false;
        }
    }


}
