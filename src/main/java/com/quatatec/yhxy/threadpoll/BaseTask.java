/*
 * Adapter for TaskCallback with empty lifecycle hooks, so subclasses supply only runInBackground
 * and override the hooks they need.
 */
package com.quatatec.yhxy.threadpoll;

public abstract class BaseTask implements TaskCallback {

	@Override
	abstract public Object runInBackground(Object... args);

	@Override
	public void onStart(String uuid) {
	}

	@Override
	public void onError(Object exception, TaskListener worker) {
	}
	@Override
	public void onSuccess(String uuid) {
	}

	@Override
	public void onFailure(String uuid) {
	}

}
