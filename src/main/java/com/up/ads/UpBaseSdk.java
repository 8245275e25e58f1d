/*
 * Keeps SDK-wide state in static fields and runs one-time startup: init keeps the application
 * context, turns on file log mode and queues a string-table check. It then starts the context
 * holder, decoder and SDK core, checks storage and starts analytics, in that order.
 */
package com.up.ads;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.tool.LogHelper;
import com.up.ads.tool.utils.StorageUtils;
import com.up.ads.core.constants.SdkConstants;
import com.up.ads.core.util.ContextHolder;
import com.up.ads.core.util.ResourceHelper;
import com.up.ads.core.util.SdkInit;
import com.up.ads.base.task.RunnableWrapper;
import com.up.channel.ChannelConfig;
import com.up.channel.UpAnalysis;

public class UpBaseSdk {

  private static Context sContext;

  private static boolean sInited = false;

  private static boolean sCpLogable = false;

  private static boolean sIsOpenReporting = false;

  public static boolean baseFlavorIsForeign() {
    return "foreign".equals("foreign");
  }

  public static Context getContext() {
    return sContext;
  }

  public static void init(Context context) {
    // The flag is set before any work, so later calls do nothing and the first context is kept,
    // even if a later step throws.
    if (!sInited) {
      sInited = true;
      sContext = context.getApplicationContext();
      LogHelper.enableLogModeByFile(context);
      ResourceHelper.post(new RunnableWrapper() {
        @Override
        public void run() {
          // A false result from checkStrings only adds a log line; startup goes on without it.
          boolean hasemptyStr = !SdkConstants.checkStrings();
          if (hasemptyStr) {
            LogHelper.i("BaseStrTable exist empty string.....");
          }
        }
      });

      ContextHolder.init(context.getApplicationContext());
      UpDecode.initWithContext(context.getApplicationContext());
      SdkInit.init();
      SdkInit.start();

      // 检测可用空间
      StorageUtils.checkAvailableSpaceOfDesk();
      // 初始化数据统计
      UpAnalysis.init(context.getApplicationContext(), null, null, null);
    }
  }

  public static void init(Context context, boolean mitgrTest) {
    // This is assigned before the guard in init, so it takes effect even when the SDK is already
    // initialised.
    ChannelConfig.mitgrTest = mitgrTest;
    init(context);
  }

  /**
   * 日志开关
   */
  public static boolean isDebuggable() {
    return sCpLogable;
  }

  public static boolean isOpenReporting() {
    return sIsOpenReporting;
  }

  /**
   * Both flags default to false and do not depend on init, so they can be set at any time.
   */
  public static void setDebuggable(boolean debuggable) {
    sCpLogable = debuggable;
  }

  public static void setIsOpenReporting(boolean openReporting) {
    sIsOpenReporting = openReporting;
  }
}
