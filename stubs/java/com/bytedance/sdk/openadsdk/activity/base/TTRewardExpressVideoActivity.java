package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

/**
 * Stand-in for the Pangle (toutiao) ad SDK's reward video activity, which InitSDK tells apart
 * from the app's own activities. The stand-in ad SDK never starts it.
 */
public class TTRewardExpressVideoActivity extends Activity {
}
