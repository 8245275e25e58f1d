/*
 * Lists the kinds of order request, each pairing a query key string with a numeric id. Ids are
 * grouped by topic in steps of ten: 10 for first init, 20 and 21 for network configuration, 30 to
 * 80 for the support library, existence, report and permission queries, and 90 to 94 for analysis
 * and app-lifecycle queries. Both fields are private, and this enum declares no accessors for
 * them.
 */
package com.peldetro.sdk.ads;

public enum OrderType {
    OrderDoctorWork("DOCTOR_WORK_NOW", 0),

    /**
     * 首次初始化
     */
    OrderInitQuery("AD_INIT_QUERY", 10),

    /**
     * 查询激励视频的联盟配置
     */
    OrderConfigRDAffsQuery("AD_Config_RD_Affs_QUERY", 20),

    /**
     * 查询插屏广告的联盟配置
     */
    OrderConfigILAffsQuery("AD_Config_IL_Affs_QUERY", 21),

    /**
     * 查询广告支持库
     */
    OrderSupportLibQuery("AD_SUPPORT_LIBRARY_QUERY", 30),

    /**
     * 查询激励视频是否存在
     */
    OrderRDExistQuery("AD_RD_EXIST_QUERY", 40),

    /**
     * 查询插屏广告是否存在
     */
    OrderILExistQuery("AD_IL_EXIST_QUERY", 50),

    /**
     * 查询是否存在Banner
     */
    OrderBannerQuery("AD_BANNER_EXIST_QUERY", 60),

    /**
     * 广告结果上报
     */
    OrderResultReport("AD_RESULT_REPORT", 70),

    /**
     * 查询广告权限
     */
    OrderPermissionQuery("AD_PERMISSION_QUERY", 80),

    /**
     * 数据分析初始化查询
     */
    OrderAnalysisInitQuery("AD_ANALYSIS_INIT_QUERY", 90),

    /**
     * 查询用户id
     */
    OrderAnalysisUserIdQuery("AD_ANALYSIS_USERID_QUERY", 91),

    /**
     * 查询APP onResume时候的打开情况
     */
    OrderAppOnResumeQuery("AD_APP_ONRESUME_QUERY", 92),

    /**
     * 查询APP onPause时候的退出情况
     */
    OrderAppOnPauseQuery("AD_APP_ONPAUSE_QUERY", 93),

    OrderAppRSKQuery("AD_APP_RSK_QUERY", 94),
    ;

    private String queryKey;
    private  int id;
    OrderType(String queryKey, int id) {
        this.queryKey = queryKey;
        this.id = id;
    }

}
