package com.example.basemode.entity;

/**
 * One push message. type 1 is pushed every intervalTime ms after lastPushTime, type 2 at the hour
 * of day given by time.
 */
public class PushMsgBean {

    private int id;
    private int type;
    private int time;//推送的小时
    private long intervalTime;//推送间隔(ms)
    private long lastPushTime;//上次推送时间(ms)
    private String msg;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTime() {
        return time;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public long getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public String getMsg() {
        return msg;
    }
}
