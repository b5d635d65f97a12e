package com.example.basemode.entity;

/**
 * The logged-in user as /play/login and /play/userInfo return it. money is in hundredths of a yuan;
 * code is the WeChat code of the login, set by the app.
 */
public class UserInfo {

    private String openid;
    private String usersecret;
    private String nickName;
    private String userIcon;
    private String invitationCode;//邀请码
    private String codeURL;//邀请二维码内容
    private String code;//微信code
    private int coin;
    private int money;
    private int sentiment;

    public String getOpenid() {
        return openid;
    }

    public String getUsersecret() {
        return usersecret;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getCodeURL() {
        return codeURL;
    }

    public void setCodeURL(String codeURL) {
        this.codeURL = codeURL;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getSentiment() {
        return sentiment;
    }

    public void setSentiment(int sentiment) {
        this.sentiment = sentiment;
    }
}
