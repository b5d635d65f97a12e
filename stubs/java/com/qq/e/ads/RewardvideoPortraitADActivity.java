package com.qq.e.ads;

import android.app.Activity;

/**
 * Stand-in for the GDT (Tencent) ad SDK's portrait reward video activity, which InitSDK tells
 * apart from the app's own activities. The stand-in ad SDK never starts it.
 */
public class RewardvideoPortraitADActivity extends Activity {
}
