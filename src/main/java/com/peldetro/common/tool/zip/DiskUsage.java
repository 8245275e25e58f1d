/*
 * Caches total and free bytes for the system, data and external storage directories in static
 * fields. refreshStats fills them from StatFs, and getTotalSpace and getTotalFree add the three
 * areas together. resetExternalIfChanged compares the cached external total with StorageInfo's
 * volume size and can zero the external figures, so the sums leave that area out. For meaningful
 * results, call refreshStats and StorageInfo.refreshSize before resetExternalIfChanged, and read
 * the totals afterwards.
 */
package com.peldetro.common.tool.zip;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class DiskUsage {
    /**
     * All values are bytes and stay 0 until refreshStats succeeds.
     */
    private static long rootTotal = 0;
    private static long rootFree = 0;
    private static long rootUsed = 0;

    private static long dataTotal = 0;
    private static long dataFree = 0;
    private static long dataUsed = 0;

    private static long externalTotal = 0;
    private static long externalFree = 0;

    public static long getDataTotal() {
        return dataTotal;
    }

    public static long getDataFree() {
        return dataFree;
    }

    public static void resetExternalIfChanged() {
        // Sizes in the same 100,000-byte bucket count as equal: external 32,000,050,000 and
        // StorageInfo 32,000,010,000 both give 320000, so control reaches the else branch and the
        // external figures are cleared.
        if (externalTotal != StorageInfo.mTotalSize && externalTotal / 100000 != StorageInfo.mTotalSize / 100000) { //与当前的容量做对比
            if (externalTotal <= dataTotal
                    && (externalTotal / 100000 == externalTotal / 100000
                    || externalTotal / 10000 == externalTotal / 10000)) {
                resetExternal();
                return;
            }
            if (TextUtils.isEmpty(StorageInfo.mPath)) {//本次没有找到外部存储路径，不予比较。
                return;
            }
            // Compares whole GiB counts: data at 25.3 GiB and external at 25.8 GiB both give 25,
            // so when the StorageInfo volume is at least 1 GiB the external figures are cleared.
            if (dataTotal / (1024 * 1024 * 1024) == externalTotal / (1024 * 1024 * 1024) && StorageInfo.getTotalSize() / (1024 * 1024 * 1024) >= 1) {
                resetExternal();
            }
        } else
            resetExternal();

    }

    private static void resetExternal() {
        externalTotal = 0;
        externalFree = 0;
    }

    public static long getTotalSpace() {
        // After resetExternal the external term is 0, so the sum covers only root and data.
        return rootTotal + externalTotal + dataTotal;
    }

    public static long getTotalFree() {
        return rootFree + externalFree + dataFree;
    }

    public static void refreshStats() {
        try {
            StatFs rootStat;
            File dataFile;
            StatFs dataStat;
            File externalFile;
            StatFs externalStat;

            // All three StatFs objects are built before any field is written, so a failure while
            // building them leaves every value from the previous refresh intact.
            rootStat = new StatFs(Environment.getRootDirectory().getPath());
            dataFile = Environment.getDataDirectory();
            dataStat = new StatFs(dataFile.getPath());
            externalFile = Environment.getExternalStorageDirectory();
            externalStat = new StatFs(externalFile.getPath());

            long rootTotalSize, rootFreeSize;
            long dataTotalSize, dataFreeSize;
            if (Build.VERSION.SDK_INT < 18) {
                int rootBlockCount = rootStat.getBlockCount();
                int rootBlockSize = rootStat.getBlockSize();
                int rootAvailableBlocks = rootStat.getAvailableBlocks();
                // The int count is widened to long before multiplying so the product cannot
                // overflow: 8,000,000 blocks of 4096 bytes is 32,768,000,000, far above
                // 2,147,483,647.
                rootTotalSize = (long) rootBlockCount * rootBlockSize;
                rootFreeSize = (long) rootAvailableBlocks * rootBlockSize;
                rootTotal = rootTotalSize;
                rootFree = rootFreeSize;
                rootUsed = rootTotalSize - rootFreeSize;

                int dataBlockCount = dataStat.getBlockCount();
                int dataBlockSize = dataStat.getBlockSize();
                int dataAvailableBlocks = dataStat.getAvailableBlocks();
                dataTotalSize = (long) dataBlockCount * dataBlockSize;
                dataFreeSize = (long) dataAvailableBlocks * dataBlockSize;
                dataTotal = dataTotalSize;
                dataFree = dataFreeSize;
                dataUsed = dataTotalSize - dataFreeSize;

                int externalBlockCount = externalStat.getBlockCount();
                int externalBlockSize = externalStat.getBlockSize();
                int externalAvailableBlocks = externalStat.getAvailableBlocks();
                externalTotal = (long) externalBlockCount * externalBlockSize;
                externalFree = (long) externalAvailableBlocks * externalBlockSize;

            } else {
                // API 18 and later provide long-returning getters, so no widening is needed.
                rootTotalSize = rootStat.getBlockCountLong() * rootStat.getBlockSizeLong();
                rootFreeSize = rootStat.getAvailableBlocksLong() * rootStat.getBlockSizeLong();
                rootTotal = rootTotalSize;
                rootFree = rootFreeSize;
                rootUsed = rootTotalSize - rootFreeSize;

                dataTotalSize = dataStat.getBlockCountLong() * dataStat.getBlockSizeLong();
                dataFreeSize = dataStat.getAvailableBlocksLong() * dataStat.getBlockSizeLong();
                dataTotal = dataTotalSize;
                dataFree = dataFreeSize;
                dataUsed = dataTotalSize - dataFreeSize;

                externalTotal = externalStat.getBlockCountLong() * externalStat.getBlockSizeLong();
                externalFree = externalStat.getAvailableBlocksLong() * externalStat.getBlockSizeLong();
            }

        } catch (Throwable ignored) {
        }

    }
}
