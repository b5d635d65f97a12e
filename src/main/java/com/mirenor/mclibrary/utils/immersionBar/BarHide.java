package com.mirenor.mclibrary.utils.immersionBar;

/**
 * Which system bar ImmersionBar hides.
 */
public enum BarHide {
    /** 隐藏导航栏 */
    FLAG_HIDE_NAVIGATION_BAR
}
