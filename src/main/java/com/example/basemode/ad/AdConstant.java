/*
 * Holds the ad SDK's app credentials and one placement ID per ad format: rewarded video, splash,
 * bottom banner, interstitial and template feed. BannerManager loads its banner from the banner
 * ID.
 */
package com.example.basemode.ad;

public class AdConstant {

    /*=============================Topon===============================*/
    public static final String PROD_TOP_ON_APP_ID = "YOUR_TOPON_APP_ID";
    public static final String PROD_TOP_ON_APP_KEY = "YOUR_TOPON_APP_KEY";

    //激励视频
    public static final String PROD_REWARD_AL = "b60ee9833d318b";

    //开屏
    public static final String PROD_SPLASH_AL = "b60ee98337f5c7";

    //底部banner
    public static final String PROD_BANNER_AL = "b60dafa649ee56";

    //插屏广告
    public static final String PROD_INSERT_AL = "b60ee983433f61";

    //模板信息流
    public static final String PROD_TEMPLATE_AL = "b60eea7c6c8d58";

}
