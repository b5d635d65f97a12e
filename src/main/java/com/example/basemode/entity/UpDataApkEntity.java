package com.example.basemode.entity;

/**
 * Update config from /play/update/config, filled by Gson.
 */
public class UpDataApkEntity {

    private int versionCode;
    private String versionName;
    private String url;//下载地址
}
