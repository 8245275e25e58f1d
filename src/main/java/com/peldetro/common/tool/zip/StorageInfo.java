/*
 * Finds one storage volume path and caches it, with its total and available bytes, in static
 * fields that DiskUsage reads. On API 19 and later the path is the first removable volume reported
 * by StorageManager through reflection; on older versions it comes from parsing the output of the
 * mount command. refreshSize looks up the path if none is cached, then measures it with StatFs;
 * until that succeeds the sizes keep their previous values, 0 at first.
 */
package com.peldetro.common.tool.zip;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

public class StorageInfo {
	/**
	 * findStoragePath stores only a non-empty path here, so a failed lookup is retried on the next
	 * call.
	 */
	protected static String mPath;
	public static long mTotalSize;

	public static long getAvailableSize() {
		return mAvailableSize;
	}

	public static long getTotalSize() {
		return mTotalSize;
	}

	public static long mAvailableSize;

	public static void refreshSize(Context context) {
		if (mPath == null)
			mPath = findStoragePath(context);
		if (TextUtils.isEmpty(mPath))
			return;//path不可用, 直接退出
		File dir = new File(mPath);
		// A missing directory also returns early, keeping the previous sizes.
		if (!dir.exists())
			return;
		StatFs statFs = new StatFs(dir.getPath());
		long totalSize, availableSize;
		if (Build.VERSION.SDK_INT < 18) {
			int blockCount = statFs.getBlockCount();
			int blockSize = statFs.getBlockSize();
			int availableBlocks = statFs.getAvailableBlocks();
			// Widened to long before multiplying, as in DiskUsage, so large volumes do not
			// overflow int.
			totalSize = (long) blockCount * blockSize;
			availableSize = (long) availableBlocks * blockSize;
		} else {
			totalSize = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
			availableSize = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
		}
		mTotalSize = totalSize;
		mAvailableSize = availableSize;
	}

	public static String findStoragePath(Context context) {
		if (mPath != null)
			return mPath;
		String result = null;
		if (Build.VERSION.SDK_INT >= 19) {
			result = getRemovableVolumePath(context);
		} else {
			result = findPathLegacy(context);
		}

		if (!TextUtils.isEmpty(result))
			mPath = result;
		return result;
	}

	private static String getRemovableVolumePath(Context context) {
		String removableVolumePath = findVolumePath(context, true);
		// An empty path is turned into null.
		return TextUtils.isEmpty(removableVolumePath) ? null : removableVolumePath;
	}

	private static String findPathLegacy(Context context) {
		HashSet<String> mountPoints = listMountPoints();
		String result = null;
		File externalFilesDir = context.getExternalFilesDir(null);
		if (externalFilesDir == null) {
			return null;
		}
		String currentPath = externalFilesDir.getAbsolutePath();
		// Keeps the first mount point, in HashSet iteration order, that is not a prefix of the
		// app's external files directory, so the volume holding that directory is skipped.
		for (String key : mountPoints) {
			if (result == null) {
				if (!currentPath.startsWith(key)) {
					result = key;
				}
			}
		}
		return result;
	}


	private static HashSet<String> listMountPoints() {
		HashSet<String> pointsSet = new HashSet<String>();
		Process process = null;
		String output = "";
		try {
			ProcessBuilder builder = new ProcessBuilder().command("mount").redirectErrorStream(true);
			process = builder.start();
			// stderr is merged into stdout, and the output is read only after the process exits.
			process.waitFor();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = in.read(buffer)) != -1) {
				output += new String(buffer, 0, count);
			}
			in.close();
		} catch (Throwable ex) { }
		try {
			String[] lines = output.split("\n");
			for (String line : lines) {
				String lower = line.toLowerCase(Locale.US);
				// Keeps only lines with vold, a listed filesystem type and rw in that order,
				// case-insensitively, and drops any line containing asec.
				if (lower.contains("asec") ||
						!line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*"))
					continue;
				// For "/dev/block/vold/179:33 /mnt/media_rw/sdcard1 vfat rw,dirsync 0 0", the
				// device token contains vold and "vfat" has no leading slash, so only
				// /mnt/media_rw/sdcard1 is added.
				for (String part : line.split(" ")) {
					if (!part.startsWith("/") || part.toLowerCase(Locale.US).contains("vold"))
						continue;
					pointsSet.add(part);
				}
			}
		} catch (Throwable th) {
			return null;
		}
		return pointsSet;
	}

	private static String findVolumePath(Context context, boolean isRemovable) {
		StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		try {
			Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Method isRemovableMethod = storageVolumeClazz.getMethod("isRemovable");
			// getVolumeList, getPath and isRemovable are called by name through reflection; any
			// lookup or invocation failure, including a null StorageManager, ends in null.
			Object result = getVolumeList.invoke(mStorageManager);
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
				// Returns the first volume whose removable flag equals the argument, or null if
				// none does.
				if (isRemovable == removable) {
					return path;
				}
			}
		} catch (Throwable ignored) { }
		return null;
	}


}
