/*
 * Chooses a directory path for storing files and caches it in a static field for the rest of the
 * process. On KitKat and newer it builds an app files path under a volume found by reflection,
 * /sdcard/ or the obb directory's parent, creating the directory if needed; on older versions it
 * picks a volume parsed from the mount command's output. If those yield nothing it falls back to
 * the obb directory, then the external cache directory. A null result is not cached, so later
 * calls try again.
 */
package com.peldetro.device;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.peldetro.strings.ConfigStrings;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Locale;

/**
 * 获取存储路径的工具类
 *
 */
public class StoragePathUtils {
	/**
	 * Filled by getStoragePath; once non-null it is returned without checking again that the
	 * directory still exists.
	 */
	private static String mStoragePath;

	/**
	 * 获取存储路径的方法
	 * 该方法的主要作用是根据不同的设备版本和环境，返回合适的存储路径
	 * 它首先尝试获取外部存储路径，如果不可用，则尝试其他路径，最后返回一个默认路径
	 * @param context 应用程序上下文，用于获取存储路径
	 * @return 返回获取到的存储路径
	 */
	public static String getStoragePath(Context context) {
		// 如果已经获取到了存储路径，则直接返回
		if (mStoragePath != null) {
			return mStoragePath;
		}

		String path = null;
		// 检查API版本，如果是Kitkat或更高版本，尝试获取外部存储路径
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			path = getExternalStoragePath(context);
			// 如果获取到的外部存储路径非空，则检查该路径是否存在，不存在则尝试创建
			if (!TextUtils.isEmpty(path)) {
				File externalFilesDir = new File(path);
				// A path that cannot be created is discarded, so on KitKat and newer only an
				// existing directory from this branch is cached.
				if (!externalFilesDir.exists()) {
					try {
						externalFilesDir.mkdirs();
					} catch (Throwable e) {
						// 打印异常信息，但不抛出，避免影响后续逻辑
						e.printStackTrace();
					}
					// 如果创建路径后仍然不存在，则认为该路径无效
					if (!externalFilesDir.exists()) {
						path = null;
					}
				}
			}
		} else {
			// 对于旧版本的Android系统，获取第二个存储路径
			path = getSecondaryStoragePath(context);
		}

		// 如果找到了合适的存储路径，则缓存并返回该路径
		if (!TextUtils.isEmpty(path)) {
			mStoragePath = path;
			return mStoragePath;
		} else {
			// 否则，尝试获取ObbDir或ExternalCacheDir
			File obbPath = context.getObbDir();
			// Fallback order is the obb dir, then the external cache dir; each must exist to be
			// used and cached.
			if (obbPath != null && obbPath.exists()) {
				String obbAbsolutePath = obbPath.getAbsolutePath();
				mStoragePath = obbAbsolutePath;
				return mStoragePath;
			} else {
				// 缓存并返回ExternalCacheDir的路径（如果可用）
				File externalPath = context.getExternalCacheDir();
				if (externalPath != null && externalPath.exists()) {
					mStoragePath = externalPath.getAbsolutePath();
					return mStoragePath;
				} else {
					// 如果都不可用，则返回原路径（为空）
					return path;
				}
			}
		}
	}

	/**
	 * 获取外部存储路径的方法
	 * 该方法的主要作用是根据不同的设备和环境，获取一个适合存储数据的目录路径
	 * 它首先尝试获取USB或SD卡等挂载的存储卷的路径，如果这些都不可用，
	 * 则尝试获取Android标准存储路径，最后返回一个基于应用程序特定目录的存储路径
	 *
	 * @param context 应用程序上下文，用于获取存储路径
	 * @return 返回外部存储的路径
	 */
	private static String getExternalStoragePath(Context context) {
		// 尝试获取USB或SD卡的路径
		String sdCard = getStorageVolumePath(context, true);
		// 如果USB或SD卡的路径不存在，尝试获取Android标准的外部存储路径
		if (TextUtils.isEmpty(sdCard)) {
			// With no matching volume, /sdcard/ is tried next, and if it exists it becomes the
			// base for the app files path below.
			sdCard = "/sdcard/";
			if (!new File(sdCard).exists()) {
				File obbPath = context.getObbDir();
				if (obbPath != null && obbPath.exists()) {
					// 获取obb目录的父目录
					File privateDirPath = obbPath.getParentFile();
					// 确保路径末尾不是"/obb"，如果是，则再次获取父路径
					if (privateDirPath.getAbsolutePath().endsWith("/obb")) {
						// Example: an obb dir of /x/Android/obb/<package> has parent
						// /x/Android/obb, which ends with /obb, so the base becomes /x/Android and
						// the result /x/Android/data/<package>/files.
						privateDirPath = privateDirPath.getParentFile();
					}
					// 如果私有路径存在，基于此路径构建存储路径
					if (privateDirPath != null && privateDirPath.exists()) {
						sdCard = new File(privateDirPath, "data/" + context.getPackageName() + "/files").getAbsolutePath();
						return sdCard;
					}
				}
				// 如果上述路径都无法获取，使用应用程序特定的外部文件目录（外部存储不可用时为null）
				File filesDir = context.getExternalFilesDir(null);
				return filesDir != null ? filesDir.getAbsolutePath() : null;
			}
		}
		// 获取应用程序特定的外部文件目录路径
		File appFiles = context.getExternalFilesDir(null);
		// 在外部存储路径下定位应用程序特定的文件目录路径
		sdCard = new File(sdCard, "Android/data/" + context.getPackageName() + "/files").getAbsolutePath();
		// A base of /sdcard/ gives /sdcard/Android/data/<package>/files; getStoragePath creates
		// this directory if it is absent.
		return sdCard;
	}
	/**
	 * 获取二级存储路径
	 * @param context 应用的上下文环境
	 * @return 二级存储路径，如果未找到则为主存储路径，外部文件目录不存在时为null
	 */
	private static String getSecondaryStoragePath(Context context) {
		// 获取挂载的卷标集合
		HashSet<String> volumes = getMountedVolumes();
		String secondaryStorage = null;
		// 获取应用的外部文件目录路径
		File dir = context.getExternalFilesDir(null);
		// 如果外部文件目录不存在，则返回null
		if (dir == null)
			return null;
		// 获取外部文件目录的绝对路径
		String primaryStorage = dir.getAbsolutePath();

		// 遍历挂载的卷标集合，寻找不重叠的路径作为二级存储
		for (String volume : volumes) {
			// Takes the first volume in HashSet iteration order that is not a prefix of the app's
			// external files path; that order is unspecified, so with several volumes the choice
			// is not fixed.
			if (secondaryStorage == null && !primaryStorage.startsWith(volume))
				secondaryStorage = volume;
		}

		// 如果未找到合适的二级存储路径，则返回主存储路径
		return secondaryStorage != null ? secondaryStorage : primaryStorage;
	}

	/**
	 * 获取已挂载的卷标
	 * 该方法通过执行系统命令获取当前设备上所有已挂载的卷标
	 * 主要用于处理存储相关的操作，例如管理可移动存储设备
	 *
	 * @return 包含所有已挂载卷标的HashSet，如果在解析过程中遇到错误则返回null
	 */
	private static HashSet<String> getMountedVolumes() {
		HashSet<String> set = new HashSet<String>();
		// 初始化一个空字符串用于存储命令执行的输出
		String response = "";
		try {
			// 创建一个ProcessBuilder对象，设置执行的命令为"mount"，并开启错误流重定向
			ProcessBuilder builder = new ProcessBuilder().command("mount").redirectErrorStream(true);
			// 启动进程
			Process process = builder.start();
			// 获取进程的输出流，用于读取命令的输出结果
			InputStream in = process.getInputStream();
			// Each chunk is decoded separately with the default charset; if mount cannot be run,
			// response stays empty and the method returns an empty set.
			byte[] buffer = new byte[1024];
			int count;
			// 循环读取输入流中的数据直到达到流的末尾（先读完输出，进程才不会因管道写满而阻塞）
			while ((count = in.read(buffer)) != -1) {
				// 将读取到的字节转换为字符串，并追加到response中
				response += new String(buffer, 0, count);
			}
			// 关闭输入流，等待进程结束
			in.close();
			process.waitFor();
		} catch (Throwable e) {
			// 进行必要的异常处理
			e.printStackTrace();
		}

		try {
			// 遍历命令输出结果的每一行
			for (String line : response.split("\n")) {
				// 如果行中包含"asec"关键字，则跳过；也就是asec这个目录，不收集在挂载卷标列表里
				if (!line.toLowerCase(Locale.US).contains("asec")) {
					// 如果行匹配特定的文件系统类型模式，则处理该行
					if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
						// 按空格拆分该行
						for (String element : line.split(" ")) {
							// 如果元素以"/"开头且不包含"vold"，则将其添加到集合中
							if (element.startsWith("/")) {
								// A line like "/dev/block/vold/179:1 /mnt/sdcard vfat rw,..."
								// passes the pattern, and of its tokens only /mnt/sdcard is kept,
								// since the device token contains vold.
								if (!element.toLowerCase(Locale.US).contains("vold")) {
									set.add(element);
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// 进行必要的异常处理
			e.printStackTrace();
			// A parsing failure returns null rather than a partial set.
			return null;
		}
		// 返回包含挂载卷标的集合
		return set;
	}

	/**
	 * 获取存储卷的路径
	 * 该方法主要用于从Android系统中获取特定类型的存储卷路径，例如SD卡
	 * 它通过反射机制调用存储卷相关的方法来实现这一功能
	 *
	 * @param context 应用的上下文，用于获取系统服务
	 * @param isRemovable 布尔值，与反射取得的存储卷标志比较
	 * @return 返回存储卷的路径字符串，如果没有找到符合条件的存储卷，则返回null
	 */
	private static String getStorageVolumePath(Context context, boolean isRemovable) {
		// 获取存储管理服务实例
		StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
		try {
			// 反射获取存储卷信息
			Class<?> volumeClass = Class.forName(ConfigStrings.cachedValueI03);
			// Class and method names are taken from ConfigStrings; this method is invoked on the
			// StorageManager, and the other two on each element of the array it returns.
			Method getVolumeList = sm.getClass().getMethod(ConfigStrings.cachedValueI04);
			Method getVolumePath = volumeClass.getMethod(ConfigStrings.cachedValueI05);
			Method isRemovableMethod = volumeClass.getMethod(ConfigStrings.cachedValueI06);
			Object result = getVolumeList.invoke(sm);

			// 遍历存储卷列表，查找符合条件的存储卷路径
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String)getVolumePath.invoke(storageVolumeElement);
				boolean removable = (Boolean)isRemovableMethod.invoke(storageVolumeElement);
				// Returns the first element whose flag equals isRemovable; a reflection failure is
				// printed and falls through to null, which getExternalStoragePath treats as no
				// volume.
				if (isRemovable == removable) {
					return path;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// 如果没有找到符合条件的存储卷，则返回null
		return null;
	}
}
