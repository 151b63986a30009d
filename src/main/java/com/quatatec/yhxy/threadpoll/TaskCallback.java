/*
 * Lists what AsyncJob calls on a task; the uuid ties together the hooks of one run.
 */
package com.quatatec.yhxy.threadpoll;

/**
 * A task's work and the lifecycle hooks that AsyncJob calls around it.
 */
public interface TaskCallback {

    Object runInBackground(Object... args);

    void onStart(String uuid);

    void onError(Object exception, TaskListener worker);

    void onSuccess(String uuid);

    void onFailure(String uuid);
}
