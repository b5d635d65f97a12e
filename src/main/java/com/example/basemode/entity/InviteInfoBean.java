/*
 * Plain data holder for an invitation summary: the invite code, earnings and counts, the inviter,
 * trade amounts, and three Friend lists. Each field has a getter and setter with no validation.
 * Friend is the per-person record that the two invite-record adapters bind to rows.
 */
package com.example.basemode.entity;

import java.util.List;

public class InviteInfoBean {

    private String code;//邀请码
    private double num;//金币收益
    private int friendsNum;//邀请好友
    private int waitNum;//待完成
    /**
     * inviter reuses the Friend type, so it carries the same createTime, nickname and num fields
     * as the list entries.
     */
    private Friend inviter;//上线
    private double annualAmount;//年交易额
    private double todayAmount;//今日交易额
    private double friendsAmount;//直属下级
    private double indirectAmount;//间接
    private double balanceNum;
    /**
     * Reference fields default to null until set, so any of the three lists may be null rather
     * than empty. Their getters return the stored list itself, so callers share it and may change
     * it.
     */
    private List<Friend> waitfriends;//待完成列表
    private List<Friend> friends;//直属列表
    private List<Friend> indirectfriends;//间接列表

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public void setFriendsNum(int friendsNum) {
        this.friendsNum = friendsNum;
    }

    public int getWaitNum() {
        return waitNum;
    }

    public void setWaitNum(int waitNum) {
        this.waitNum = waitNum;
    }

    public Friend getInviter() {
        return inviter;
    }

    public void setInviter(Friend inviter) {
        this.inviter = inviter;
    }

    public List<Friend> getWaitfriends() {
        return waitfriends;
    }

    public void setWaitfriends(List<Friend> waitfriends) {
        this.waitfriends = waitfriends;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    public List<Friend> getIndirectfriends() {
        return indirectfriends;
    }

    public void setIndirectfriends(List<Friend> indirectfriends) {
        this.indirectfriends = indirectfriends;
    }

    public double getAnnualAmount() {
        return annualAmount;
    }

    public void setAnnualAmount(double annualAmount) {
        this.annualAmount = annualAmount;
    }

    public double getTodayAmount() {
        return todayAmount;
    }

    public void setTodayAmount(double todayAmount) {
        this.todayAmount = todayAmount;
    }

    public double getFriendsAmount() {
        return friendsAmount;
    }

    public void setFriendsAmount(double friendsAmount) {
        this.friendsAmount = friendsAmount;
    }

    public double getIndirectAmount() {
        return indirectAmount;
    }

    public void setIndirectAmount(double indirectAmount) {
        this.indirectAmount = indirectAmount;
    }

    public double getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(double balanceNum) {
        this.balanceNum = balanceNum;
    }

    /**
     * Friend is an inner, non-static class, so every instance is bound to an enclosing
     * InviteInfoBean. Code outside this class must write outerBean.new Friend() to create one.
     */
    public class Friend {
        /**
         * createTime is kept as text, but both adapters convert it with Long.valueOf. It must
         * therefore hold a decimal integer, or binding a row fails.
         */
        private String createTime;
        private String icon;
        private String nickName;
        /**
         * Friend.num is separate from the outer num field. The shown code only stores and returns
         * it.
         */
        private double num;
        private String usersecret;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public String getUsersecret() {
            return usersecret;
        }

        public void setUsersecret(String usersecret) {
            this.usersecret = usersecret;
        }
    }
}
