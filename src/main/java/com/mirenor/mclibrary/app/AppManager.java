/*
 * One process-wide instance keeps the open activities. addActivity skips duplicates,
 * finishActivity removes and finishes one, and AppExit finishes them all before ending the
 * process.
 */
package com.mirenor.mclibrary.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open activities and closes the app.
 */
public class AppManager {

    private static AppManager sInstance;
    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // contains compares by equals, so adding the same activity again does nothing.
        if (!mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    /**
     * 移除并结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityStack.remove(activity);
        // Avoids calling finish on an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 退出应用程序: finishes every activity on the stack, then ends the process.
     */
    public void AppExit(Context context) {
        // Iterates over a copy, because finishActivity removes from the stack being walked.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            finishActivity(activity);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
