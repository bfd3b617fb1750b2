/*
 * A lazily created singleton holding one stack. Only getInstance is synchronized; push, pop and
 * finishAllActivity do no locking of their own.
 */
package com.torvaro.mall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities: BaseAppCompatActivity pushes each in onCreate and pops it in
 * onDestroy, so finishAllActivity can close every open screen at once.
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void pushOneActivity(Activity activity) {
		// Null or repeated pushes are ignored, so each activity appears at most once.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void popOneActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	public void finishAllActivity() {
		// A copy, because a finishing activity may pop itself while we walk the stack.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Activities already finishing are skipped, so finish is not called on them twice.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared here, so the stack is empty even before the finished activities reach onDestroy
		// and pop themselves.
		activityStack.clear();
	}
}
