/*
 * Process-wide registry of open activities. Screens add and remove themselves, and the registry
 * can finish every instance of one class or all of them at once.
 */
package com.lordator.epark.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

	private static final AppManager INSTANCE = new AppManager();
	private final Stack<Activity> activityStack = new Stack<>();

	public static AppManager getInstance() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 结束指定类的 Activity */
	public void finishActivity(Class<?> cls) {
		// Iterates a copy so removing from the stack inside the loop does not throw
		// ConcurrentModificationException. The class must match exactly, so subclasses are not
		// finished.
		for (Activity activity : new ArrayList<>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}

	/** 退出应用 */
	public void exitApp() {
		for (Activity activity : activityStack) {
			activity.finish();
		}
		activityStack.clear();
	}
}
