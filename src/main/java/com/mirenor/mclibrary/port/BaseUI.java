package com.mirenor.mclibrary.port;

/**
 * The hooks a screen fills; BaseActivity calls them in order after setting the layout.
 */
public interface BaseUI {

    /** 初始化UI */
    void initView();

    /** 监听所有获取数据的方式 */
    void getDataListening();

    /** 监听所有展示数据的方式 */
    void showDataListening();

    /** @return the layout set as content view */
    int getLayoutResource();
}
