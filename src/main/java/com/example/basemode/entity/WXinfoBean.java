package com.example.basemode.entity;

/**
 * WeChat's answer to the access token and user info calls, filled by Gson.
 */
public class WXinfoBean {

    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;//头像
}
