/*
 * Decides whether code runs in the app's main process by comparing the package name with the name
 * of the process whose pid is this one. Both lookups fall back to an empty string on failure, and
 * isMainProcess treats an empty value from either as not main.
 */
package com.example.basemode.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 获取进程信息的工具类
 */
public class ProcessUtils {

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            // Any exception becomes the empty string, which isMainProcess reads as not main.
            packageName = context.getPackageName();
        } catch (Exception ex) {
            packageName = "";
        }
        return packageName;
    }

    /**
     * 获取进程名称
     */
    private static String getProcessName(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
                if (list != null && list.size() > 0) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                        // Picks the entry whose pid is this process's own. If no entry matches, or
                        // the service or list is missing, the name stays empty.
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return processName;
    }

    /**
     * 进程名称与包名是否相同
     */
    public static boolean isMainProcess(Context context) {
        String packageName = getPackageName(context);
        String processName = getProcessName(context);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(processName)) {
            // A secondary process named like "com.app:push" differs from the package "com.app", so
            // it gives false.
            if (packageName.equals(processName)) {
                return true;
            }
        }
        return false;
    }
}
