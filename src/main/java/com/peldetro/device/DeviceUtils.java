/*
 * Gathers device, process, network and app facts and provides small helpers for hashing, key
 * building and UTF-8 file text I/O. Most methods swallow failures and fall back to 0, "", null or
 * false, so callers must read those values as "unknown". getOrCreateInstallId and getGaid share
 * PreferenceStore as a cache: each reads a stored value first and writes a newly found non-empty
 * one back, and getOrCreateInstallId acts only once PreferenceStore.isReady() is true. md5Hex
 * feeds generateRandomMd5 and getSubProcessHash, getCurrentProcessName feeds isMainProcess and
 * getSubProcessHash, and getAppVersionName with getReservedValue feeds getUniqueKey.
 */
package com.peldetro.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.peldetro.analysis.control.AnalysisController;
import com.peldetro.analytics.core.sdk.api.AnalyticsConfig;
import com.peldetro.common.advertising.identity.AdIdHelper;
import com.peldetro.sdk.core.device.prefs.PreferenceStore;
import com.peldetro.strings.ConfigStrings;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * 设备工具类
 */
public class DeviceUtils {



    /**
     * 生成随机 MD5
     */
    public static String generateRandomMd5() {
        try {
            // A random UUID string is hashed, so each call yields a fresh 32-character lowercase
            // hex string; any exception from md5Hex, such as MD5 being unavailable, becomes an
            // empty string.
            return DeviceUtils.md5Hex(UUID.randomUUID().toString());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算给定字符串的 MD5 值
     * 该方法接受一个字符串作为输入，通过计算该字符串的 MD5 哈希值，返回其十六进制表示
     * MD5（Message Digest Algorithm 5）是一种常用的哈希算法，用于生成单向哈希值
     * @param str 输入的字符串，需要计算其 MD5 值
     * @return 返回输入字符串的 MD5 哈希值的十六进制字符串表示
     * @throws IOException 如果在计算过程中发生输入/输出错误
     * @throws NoSuchAlgorithmException 如果 MD5 算法在运行环境中不可用
     */
    public static String md5Hex(String str) throws IOException,
            NoSuchAlgorithmException {
        // Maps a 4-bit value (0 to 15) to its lowercase hex digit; two digits are written per
        // digest byte, so the 16-byte MD5 digest becomes 32 characters.
        char[] DIGITS = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        final int l = DIGITS.length;
        // 将输入字符串转换为字节数组
        byte[] b = str.getBytes();
        // 初始化哈希算法实例为 MD5
        final MessageDigest alg = MessageDigest.getInstance("MD5");
        // 将字节数组作为输入，更新哈希算法
        alg.update(b, 0, b.length);
        // 计算输入字节数组的哈希值
        b = alg.digest();
        // 准备一个字符数组来存储哈希值的十六进制字符串表示
        final char[] out = new char[b.length * 2];
        // 将哈希值的每个字节转换为十六进制字符
        for (int i = 0, j = 0; i < b.length; ++i) {
            // Because % binds before >>> and &, "4 % l" is just 4, so this takes the high nibble;
            // for byte 0xA7 it gives 0xA0 >>> 4 = 10, which is 'a'.
            out[j++] = DIGITS[(0xF0 & b[i]) >>> 4 % l];
            // Here b[i] % l runs first, and & 0x0F keeps the low four bits, which equal b[i] mod
            // 16 even for negative bytes; for 0xA7 (-89) the remainder -9 masks to 7, so the pair
            // written is "a7".
            out[j++] = DIGITS[0x0F & b[i] % l];
        }
        // 返回最终的十六进制字符串表示
        return new String(out);
    }

    /**
     * 检查网络连接状态
     * 该方法通过获取当前活动的网络信息并检查其连接状态来判断是否有网络连接
     *
     * @param context 应用程序或活动的上下文，用于获取网络服务
     * @return 如果当前设备连接到了网络，则返回 true；否则返回 false
     */
    public static boolean isNetworkConnected(Context context) {
        // A null from getActiveNetworkInfo, whether there is no active network or the lookup
        // failed, counts as not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return isNetworkInfoConnected(info);
    }

    /**
     * 检查给定的网络信息是否表示已连接
     *
     * @param info 网络信息对象，包含当前网络状态的详细信息
     * @return 如果网络信息对象不为空且表示已连接，则返回true；否则返回false
     */
    public static boolean isNetworkInfoConnected(NetworkInfo info) {
        // 检查网络信息是否为空，如果为空则返回false
        if (info == null) {
            return false;
        }
        // 如果网络信息不为空，进一步检查是否已连接
        return info.isConnected();
    }

    /**
     * Returns the active network's info, or null when there is none or the ConnectivityManager
     * lookup throws (for example on a null context); the exception is printed, not rethrown.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivity.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * 该方法用于判断当前设备的网络连接类型
     * 支持检测Wi-Fi、2G、3G和4G网络，返回相应的网络类型标识符
     * @param context 上下文，用于获取系统服务，此处为ConnectivityManager
     * @return 返回网络类型标识符，1为Wi-Fi，2为2G，3为3G，4为4G，0为未知或出错，-1为无网络
     */
    public static int getNetworkType(Context context) {
        // 如果传入的上下文为空，则认为网络类型未知
        if (context == null)
            return 0;

        // Stays 0 for mobile subtypes outside the lists below and whenever a lookup throws, so 0
        // covers both cases.
        int type = 0;
        try {
            // 获取连接性管理器和网络信息
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked first, so a device with both Wi-Fi and mobile up reports 1; a
            // connecting state counts the same as connected.
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (ni != null && ni.isConnectedOrConnecting()) {
                // 如果是Wi-Fi网络，则直接返回类型1
                type = 1;
            } else if ((ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) != null
                    && ni.isAvailable()
                    && ni.isConnectedOrConnecting()) {
                // 如果是移动网络，则进一步判断网络子类型
                switch (ni.getSubtype()) {
                    // The mobile branch also needs isAvailable(); the subtype then picks 2, 3 or
                    // 4, e.g. NETWORK_TYPE_HSPA gives 3 and NETWORK_TYPE_LTE gives 4.
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        // 如果是2G网络，则返回类型2
                        type = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    // NETWORK_TYPE_IWLAN is grouped with the 3G subtypes here, so it also yields
                    // 3.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        // 如果是3G网络，则返回类型3
                        type = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 如果是4G网络，则返回类型4
                        type = 4;
                        break;
                    // Any subtype not listed above, including NETWORK_TYPE_NR, leaves type at 0.
                    default:
                        // 其他子类型暂不进行分类，保持默认类型0
                }
            } else {
                // 如果既不是Wi-Fi也不是移动网络，则认为未连接
                type = -1;
            }
        } catch (Exception e) {
            // 异常处理：打印异常信息
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 获取当前进程的名称
     * 该方法通过获取ActivityManager服务来访问系统信息，然后查找与当前进程ID匹配的进程信息，
     * 如果找到，则返回该进程的名称。如果在查找过程中发生任何异常，或没有找到匹配的进程，
     * 则返回null。
     *
     * @param context 应用的上下文，用于访问系统服务
     * @return 返回当前进程的名称，如果无法获取则返回null
     */
    @SuppressWarnings("deprecation")
    public static String getCurrentProcessName(Context context) {
        // Matches this process's pid against the running process list; null means no match, a null
        // list or a thrown error, and isMainProcess treats null as not the main process.
        try {
            // 获取ActivityManager服务
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // 获取运行中的进程信息列表
            List<ActivityManager.RunningAppProcessInfo> results = am.getRunningAppProcesses();

            // 如果进程列表不为空
            if (results != null) {
                // 遍历所有进程信息
                for (ActivityManager.RunningAppProcessInfo processInfo : results) {
                    // 检查当前进程ID是否匹配，并且进程名称不为空
                    if (processInfo.pid == android.os.Process.myPid() && processInfo.processName != null) {
                        // 如果找到匹配的进程，则返回该进程的名称
                        return processInfo.processName;
                    }
                }
            }
        } catch (Throwable t) {
            // 忽略获取进程信息时的异常
        }
        // 如果没有找到匹配的进程，或发生异常，返回null
        return null;
    }

    /**
     * 判断给定的处理程序名称是否为指定上下文的包程序名称
     * 此方法主要用于验证当前操作的处理程序是否属于特定的应用程序包
     * 通过将处理程序名称与上下文的包名进行比较来实现
     *
     * @param context 上下文，用于获取当前应用程序的包名
     * @param handleName 需要验证的处理程序的名称
     * @return 如果处理程序名称不为null且与上下文的包名一致，则返回true；否则返回false
     */
    private static boolean isPackageProcess(Context context, String handleName) {
        // 检查处理程序名称是否为null以及上下文是否有效，然后比较处理程序名称与上下文的包名
        return handleName != null && context != null &&
                context.getPackageName().equals(handleName);
    }

    /**
     * 判断调用该方法的进程是否为主进程
     * 主进程指的是当前运行的应用程序所在的进程
     *
     * @param context 应用程序上下文，用于获取进程名称和包名
     * @return 如果当前进程为主进程，则返回true；否则返回false
     */
    public static boolean isMainProcess(Context context) {
        // 检查传入的context是否为null，如果为null，则直接返回false
        if (context == null) return false;

        // 获取当前进程的名称
        String currentProcName = DeviceUtils.getCurrentProcessName(context);
        // 调用isPackageProcess方法，判断当前进程名称是否与应用程序的包名一致
        return isPackageProcess(context, currentProcName);
    }

    /**
     * 获取子进程的 Hash 值。
     * 该方法首先获取当前进程的名称，并判断它是主进程还是子进程。
     * 如果当前进程不是主进程，则计算其名称的 Hash 值。
     * @param context 应用程序上下文，用于获取进程信息。
     * @return 子进程名称的 Hash 值；如果当前进程是主进程则返回空字符串，发生异常时返回原始进程名称。
     */
    public static String getSubProcessHash(Context context) {
        String processName = "";
        try {
            // 获取当前进程名称
            processName = DeviceUtils.getCurrentProcessName(context);
            // 判断当前进程是否为主进程
            boolean isMainProc = isPackageProcess(context, processName);
            // 如果开启了 pending flag，则打印进程信息
            if (AnalyticsConfig.verboseLogging) {
                Logger.info("|   processName: " + processName);
                Logger.info("| isMainProcess: " + isMainProc);
            }
            // 如果当前进程是子进程，则计算其名称的 Hash 值
            if (!TextUtils.isEmpty(processName) && !isMainProc)
                return md5Hex(processName);
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
            // The catch returns whatever name was read so far, so a failure inside md5Hex returns
            // the raw process name instead of a hash.
            return processName;
        }
        // Reached for the main process and for a null or empty name, so "" means main or unknown;
        // a process named "<package>:push" instead returns the 32-character hash of that name.
        return "";
    }

    /**
     * Reads versionCode from PackageManager, passing 16384 as the flags argument as given; any
     * failure, including a package lookup error, prints the error and returns 0.
     */
    public static int getVersionCode(Context context) {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     *
     * @param context app context
     * @return app version name
     */
    public static String getVersionName(Context context) {
        // Returns PackageInfo.versionName as the framework supplies it; any failure is swallowed
        // and leaves "".
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
        }
        return name;
    }

    /**
     * 由应用版本名与预留值拼接生成键
     *
     * @param context 应用程序上下文，用于获取应用程序信息
     * @return 包含应用版本号、预留值和额外字符的唯一键字符串
     */
    @SuppressLint("NewApi")
    public static String getUniqueKey(Context context) {
        // 获取应用版本号
        String appVersionName = getAppVersionName(context);
        // 获取预留值
        String reservedValueStr = getReservedValue(context);

        // 格式化唯一键字符串，确保预留值与应用版本号不一致
        return appVersionName + "_" + (reservedValueStr != null && !reservedValueStr.equals(appVersionName) ? reservedValueStr : "") + "_";
    }
    /**
     * 获取应用安装id，不存在时生成并保存
     *
     * @return 应用安装id，存储未就绪时返回空字符串
     */
    public static String getOrCreateInstallId(){
        /* 检测存储是否就绪 */
        if (PreferenceStore.isReady()) {
            /* 获取 应用安装id */
            String installIdTemp = PreferenceStore.getString(ConfigStrings.cachedValueG02);
            // A missing or empty stored id triggers generation of one random MD5, which is written
            // back so later calls read the same id.
            if (TextUtils.isEmpty(installIdTemp)){
                installIdTemp = DeviceUtils.generateRandomMd5();
                PreferenceStore.putString(ConfigStrings.cachedValueG02, installIdTemp);
            }
            return installIdTemp;
        }else {
            // When PreferenceStore is not ready nothing is generated or stored, so the caller gets
            // "" and a later call after the store is ready reads or creates the real id.
            return "";
        }
    }

    /**
     * 获取当前应用程序的版本名称
     * 此方法尝试从配置中获取版本名称
     * 如果获取失败或为空，则使用空字符串作为版本名称
     *
     * @param context 上下文对象，用于获取应用程序配置信息
     * @return 应用程序的版本名称，如果无法获取，则为空字符串
     */
    @SuppressLint("NewApi")
    public static String getAppVersionName(Context context) {
        // Reads appVersionName from the AnalysisController config; an exception leaves "", and a
        // null field is also turned into "", so getUniqueKey never receives null.
        String appVersionName = "";
        try {
            // 尝试从配置中获取版本名称
            appVersionName = AnalysisController.getInstance().getConfig().appVersionName;
        } catch (Exception e) {
        }

        // 如果版本名称为空，则使用空字符串代替
        if (appVersionName == null) {
            appVersionName = "";
        }
        return appVersionName;
    }

    /**
     * 获取空值
     * 该方法通过拼接空的组件和分隔符来构建一个键
     * 如果键的长度超过0x3d（61个字符），则仅返回键的前61个字符
     * 在发生任何异常的情况下，方法将返回空字符串
     *
     * @param context 上下文对象
     * @return 构建的键字符串或空字符串，如果发生异常
     */
    public static String getEmptyKey(Context context) {
        // The key is "" + "_" + "", the single character "_", so at length 1 the 61-character
        // (0x3d) cap below leaves it whole and "_" is returned.
        try {
            // 拼接键的组件和分隔符（组件均为空）
            String key = "" + "_" + "";

            // 如果键的长度超过0x3d（61个字符），则截取前61个字符
            if (key.length() > 0x3d) {
                key = key.substring(0, 0x3d);
            }
            // 返回构建的键
            return key;
        } catch (Exception e) {
            // 在发生任何异常的情况下，返回空字符串
            return "";
        }
    }

    /**
     * 获取Google Advertising ID
     * Advertising ID是Google提供的服务，用于识别设备以进行广告投放
     * 获取成功后会缓存到本地存储
     *
     * @param context 应用上下文
     * @return Google Advertising ID，发生异常时返回空字符串
     */
    public static String getGaid(Context context) {
        // The GAID cached under ConfigStrings.cachedValueG03 is returned before any lookup, so
        // once a value is stored no further service calls are made.
        try {
            String gaid = PreferenceStore.getString(ConfigStrings.cachedValueG03);
            if (!TextUtils.isEmpty(gaid)) {
                return gaid;
            }

            // Probes by name for the AdvertisingIdClient class so AdvertisingIdFetcher, which uses
            // it directly, is only called when the class can be loaded; a missing class leaves
            // clientClass null.
            Class<?> clientClass = null;
            try {
                //判断是否存在 gps sdk
                //可能存在以下异常：
                //java.lang.NoClassDefFoundError
                //java.lang.ClassNotFoundException
                clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            } catch (Throwable e) {}

            if (AnalyticsConfig.debugLogging) {Logger.info("====>\u00a0xxx\uff0cgetGaid, AdvertisingIdClient exist:" + (clientClass != null));}
            if (clientClass != null){
                gaid = AdvertisingIdFetcher.getAdvertisingId(context);
            }
            // When the class is absent or AdvertisingIdFetcher gave an empty id,
            // AdIdHelper.queryAdInfo is used as a second source.
            if (TextUtils.isEmpty(gaid)) {
                if (AnalyticsConfig.debugLogging) {Logger.info("====>\u00a0xxx, getGaid, try to bind google player service");}
                gaid = AdIdHelper.queryAdInfo(context).getAdId();
            }
            // Only a non-empty id is cached, so an empty result leads to a fresh lookup on the
            // next call; any Throwable in the steps above returns "".
            if (!TextUtils.isEmpty(gaid)) {
                PreferenceStore.putString(ConfigStrings.cachedValueG03, gaid);
            }
            return gaid;
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * 获取设备厂商，空格替换为下划线
     * @return 设备厂商
     */
    @SuppressLint("NewApi")
    public static String getManufacturer() {
        // Spaces become underscores, so a manufacturer "Foo Bar" yields "Foo_Bar"; getModel
        // applies the same rule to Build.MODEL.
        String manufacturer = "";
        try {
            manufacturer = Build.MANUFACTURER;
            manufacturer = manufacturer.replace(" ", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer;
    }

    /**
     * 获取手机Build Version
     *
     * @return
     */
    @SuppressLint("NewApi")
    public static int getSdkVersion() {
        int sdkVersionInt = 0;
        try {
            sdkVersionInt = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkVersionInt;
    }

    /**
     * 获取设备型号，空格替换为下划线
     * @return 设备型号
     */
    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
            model = model.replace(" ", "_");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    /**
     * Reads pixel metrics of the default display through WindowManager; unlike most methods here,
     * any exception propagates to the caller.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);// 获取手机分辨率
        return dm.widthPixels;
    }

    /**
     * @return Returns the height of the screen
     */
    public static int getScreenHeight(Context context) {
        // Same path as getScreenWidth but returns heightPixels; exceptions also propagate.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);// 获取手机分辨率
        return dm.heightPixels;
    }

    /**
     * 构建有效载荷字符串
     * 将两个参数与固定的标记字符拼接为一个字符串
     *
     * @param sessionData 拼接在前部的数据
     * @param timestamp   拼接在 "XX" 之后的数据
     * @return 返回构建好的有效载荷字符串
     */
    public static String buildPayload(String sessionData, String timestamp) {
        // 构建有效载荷，包括固定部分和变量部分
        return "2" + sessionData + "XX" + timestamp + "^^^^" + "00" + "," + "00";
    }

    /**
     * 读取文件内容
     * 此方法用于从指定的文件中读取数据，并将其以字符串形式返回如果文件不存在或读取过程中发生异常，则返回null
     *
     * @param file 要读取的文件对象
     * @return 文件内容的字符串表示，如果文件不存在或读取失败，则返回null
     */
    public static String readFile(File file) {
        // Returns null when the file does not exist; otherwise readStream is asked to close the
        // stream, so the file handle is released whether reading succeeds or fails.
        try {
            // 检查文件是否存在，如果存在，则读取文件内容
            if (file.exists()) {
                return readStream(new FileInputStream(file), true);
            }
        } catch (FileNotFoundException e) {
            // 打印异常堆栈信息
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 读取输入流中的数据并转换为字符串
     * 此方法允许指定是否在读取完成后关闭输入流，以便更有效地管理资源
     * 它能够处理输入流中的字符数据，并将其转换为字符串形式返回
     * @param is 输入流，包含待读取的数据
     * @param closeInputStreamFlag 标志位，指示是否在读取完成后关闭输入流
     * @return 输入流中数据的字符串表示
     */
    public static String readStream(InputStream is, boolean closeInputStreamFlag) {
        // Stays null if reading or decoding throws, so null means failure while "" means an empty
        // stream.
        String content = null;
        try {
            // 用于在内存中读取数据
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads one byte per call into memory, so the whole stream must fit in memory before
            // it is decoded.
            int read;
            // 循环读取输入流中的所有数据
            while ((read = is.read()) != -1) {
                baos.write(read);
            }
            // 将读取的数据转换为字节数组
            byte[] data = baos.toByteArray();
            baos.close();
            // 将字节数组转换为字符串，并替换所有的回车换行符
            content = new String(data, "UTF-8");
            // Windows line endings are normalised, so "a\r\nb" comes back as "a\nb"; a lone "\r"
            // is kept.
            content = content.replaceAll("\\r\\n", "\n");
            return content;
        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        } finally {
            // 如果指定关闭输入流，则关闭之
            if (closeInputStreamFlag && is != null) {
                // Closes the stream only when closeInputStreamFlag is true, on success and failure
                // alike; otherwise the caller still owns it.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return content;
    }
    /**
     * 将文本内容写入指定文件
     * 此方法首先检查文本内容是否为null，如果不是，则使用UTF-8编码将文本内容写入文件
     * 如果写入过程中发生异常，会捕获异常
     * 最后，方法会检查写入操作是否成功，如果成功则返回true，否则返回false
     *
     * @param text 待写入文件的文本内容
     * @param file 要写入内容的文件对象
     * @return 如果写入操作成功，则返回true；如果文本内容为null或者写入过程中发生错误，则返回false
     */
    public static boolean writeFile(String text, File file) {
        // A null text returns false without touching the file; an empty string still creates or
        // truncates it.
        if (text == null) {
            return false;
        }
        Exception error = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            // FileOutputStream truncates any existing file, and the text is encoded as UTF-8.
            osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            bw = new BufferedWriter(osw);
            bw.write(text);
            // Closing inside the try flushes the buffered text before true is returned; a failure
            // while closing is only printed, so true is still returned.
            try {
                bw.close();
                osw.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
            return true;
        } catch (FileNotFoundException e) {
            error = e;
            error.printStackTrace();
        } catch (Exception e) {
            error = e;
        } finally {
            // Runs on every path; closing these writers a second time has no further effect, and
            // on error paths this is what releases the file.
            try {
                if (bw != null) {
                    bw.close();
                }
                if (osw != null) {
                    osw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // False only when opening or writing threw; of those errors only FileNotFoundException is
        // printed.
        return error == null;
    }


    /**
     * 获取保留值
     * 当前恒返回空字符串
     *
     * @param context 应用的上下文环境
     * @return 返回一个空字符串
     */
    public static String getReservedValue(Context context) {
        // Always "", which makes getUniqueKey drop the reserved part, e.g. version "1.2.3" gives
        // key "1.2.3__".
        return "";
    }
}
