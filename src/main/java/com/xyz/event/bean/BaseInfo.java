/*
 * Holds seven descriptive strings about the host app. It fills them either straight from
 * SystemUtil or from copies kept in the ShareUtil store, choosing by how old the last full refresh
 * is. init is the entry point. It reads the refresh stamp saved under key_base_info_cache_time and
 * passes control to one of two methods. initFromSystem reads every value and writes each one back,
 * together with a new stamp. initFromShare reuses the stored copies and re-reads only the ones
 * that are missing. The getters then expose whatever the chosen path loaded.
 */
package com.xyz.event.bean;

import android.content.Context;
import android.text.TextUtils;

import com.xyz.event.utils.ShareUtil;
import com.xyz.event.utils.SystemUtil;

public class BaseInfo {

    //应用包名
    private String packageName;

    //应用名称
    private String appName;

    //应用版本
    private String appVersionName;

    //应用版本号
    private String appVersionCode;

    //安装时间
    private String installTime;

    //最后一次更新时间
    private String updateTime;

    //默认渠道标识
    private String channel;

    public BaseInfo() {
    }

    /**
     * Must run before the getters return anything, because a fresh instance holds null in every
     * field. An absent or empty stamp becomes "0", and 0 plus 300000 is below any current clock
     * value, so a first run takes the system path.
     */
    public void init(Context context){
        String param = ShareUtil.getInstance(context).getParam("key_base_info_cache_time");
        if (TextUtils.isEmpty(param)){
            param = "0";
        }
        // A stamp containing any non-digit character, such as a minus sign, matches neither
        // branch. In that case no field is loaded and each keeps its previous value.
        if (TextUtils.isDigitsOnly(param)){
            // cached values are refreshed from the system after five minutes
            if (Long.parseLong(param) + 300000L < System.currentTimeMillis()){
                initFromSystem(context);
            }else {
                initFromShare(context);
            }
        }
    }

    /**
     * Each value is written to the store under its field name right after it is read. The stamp is
     * written last, so if a read throws part-way the old stamp stays and the next init repeats the
     * full refresh.
     */
    private void initFromSystem(Context context){
        packageName = SystemUtil.getPackName(context);
        ShareUtil.getInstance(context).setParam("packageName",packageName);
        appName = SystemUtil.getAppName(context);
        ShareUtil.getInstance(context).setParam("appName",appName);
        appVersionName = SystemUtil.getVerName(context);
        ShareUtil.getInstance(context).setParam("appVersionName",appVersionName);
        appVersionCode = String.valueOf(SystemUtil.getVerCode(context));
        ShareUtil.getInstance(context).setParam("appVersionCode",appVersionCode);
        installTime = String.valueOf(SystemUtil.getInstallDate(context));
        ShareUtil.getInstance(context).setParam("installTime",installTime);
        updateTime = String.valueOf(SystemUtil.getLastUpdateTime(context));
        ShareUtil.getInstance(context).setParam("updateTime",updateTime);
        channel = SystemUtil.getChannel(context);
        ShareUtil.getInstance(context).setParam("channel",channel);
        ShareUtil.getInstance(context).setParam("key_base_info_cache_time",String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Falls back to SystemUtil field by field: only a value that is null or empty in the store is
     * read afresh and stored again. The stamp is left untouched, so the five-minute window keeps
     * counting from the last full refresh and not from this partial one.
     */
    private void initFromShare(Context context){
        packageName = ShareUtil.getInstance(context).getParam("packageName");
        if (TextUtils.isEmpty(packageName)){
            packageName = SystemUtil.getPackName(context);
            ShareUtil.getInstance(context).setParam("packageName",packageName);
        }
        appName = ShareUtil.getInstance(context).getParam("appName");
        if (TextUtils.isEmpty(appName)){
            appName = SystemUtil.getAppName(context);
            ShareUtil.getInstance(context).setParam("appName",appName);
        }
        appVersionName = ShareUtil.getInstance(context).getParam("appVersionName");
        if (TextUtils.isEmpty(appVersionName)){
            appVersionName = SystemUtil.getVerName(context);
            ShareUtil.getInstance(context).setParam("appVersionName",appVersionName);
        }
        appVersionCode = ShareUtil.getInstance(context).getParam("appVersionCode");
        if (TextUtils.isEmpty(appVersionCode)){
            appVersionCode = String.valueOf(SystemUtil.getVerCode(context));
            ShareUtil.getInstance(context).setParam("appVersionCode",appVersionCode);
        }
        installTime = ShareUtil.getInstance(context).getParam("installTime");
        if (TextUtils.isEmpty(installTime)){
            installTime = String.valueOf(SystemUtil.getInstallDate(context));
            ShareUtil.getInstance(context).setParam("installTime",installTime);
        }
        updateTime = ShareUtil.getInstance(context).getParam("updateTime");
        if (TextUtils.isEmpty(updateTime)){
            updateTime = String.valueOf(SystemUtil.getLastUpdateTime(context));
            ShareUtil.getInstance(context).setParam("updateTime",updateTime);
        }
        channel = ShareUtil.getInstance(context).getParam("channel");
        if (TextUtils.isEmpty(channel)){
            channel = SystemUtil.getChannel(context);
            ShareUtil.getInstance(context).setParam("channel",channel);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Setters change only the in-memory copy and write nothing to the store. The next init may
     * therefore replace the value with the stored or system one.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
