package com.peldetro.device;

import com.peldetro.common.tool.SdkLog;

/**
 * 分析模块日志
 */
public class Logger {

    public static void info(String msg) {
        SdkLog.info(msg);
    }
}
