/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton, so any code can
 * reach the top activity or finish some or all of them. addActivity must run before the other
 * methods, since only it creates the stack. finishActivity and removeActivity keep the stack in
 * step with activities that end.
 */
package com.renvono.upfm.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Stack;

public class AppManager {
	/**
	 * 目前stack里面有多少个activity
	 */
	private static Stack<Activity>  activityStack = null;
	/**
	 * 单例管理
	 */
	private static AppManager instance;
	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getInstance() {
		if (instance == null) {
			Log.e("AppManager", "getAppManager");
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
     */
	public void addActivity(Activity activity) {
		if(activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}


    /**
     * 退出应用程序
     */
    public void exitApp(Context context,Boolean killProcess) {
        // Any failure while finishing is printed, not rethrown.
        try {
            finishAllActivities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void finishActivityByClass(Class<?> cls){
		// Iterates over a copy because finishActivity removes from the stack. The class must match
		// exactly, so subclasses are left alone.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if(activity.getClass().equals(cls)){
				finishActivity(activity);
			}
		}
	}

    /**
     * 获取最顶层的Activity
     */
	public Activity currentActivity() {
		Activity activity = null;
		try {
			// An empty stack throws here, and the catch turns that into a null result.
			activity = activityStack.lastElement();
		} catch (Exception e) {
            e.printStackTrace();
		}
		return activity;
	}

	/**
	 * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
	}

	/**
	 * 结束Stack中所有的Activity
	 */
	public void finishAllActivities() {
		Log.e("AppManager","activityStack.size="+activityStack.size());
		// Finishes from the top down, since each finish() removes its activity from the stack,
		// then clears whatever is left.
		for (int i = activityStack.size() - 1; i >= 0; i--){
            if (null !=  activityStack.get(i)) {
				Log.e("AppManager","finishAllActivity");
                activityStack.get(i).finish();
            }else{
				Log.e("AppManager","null == activityStack.get(i)");
			}
        }
        activityStack.clear();
		Log.e("AppManager","finishAllActivity end");
	}

	/**
	 * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
			activityStack.remove(activity);
        }
    }

}
