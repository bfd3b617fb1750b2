/*
 * Declares the listener each task takes in its constructor, whose one method receives a result of
 * type B.
 */
package com.torvaro.mall.task;

public interface Callback<B> {
	public void onFinish(B result);
}
