package com.quatatec.yhxy.threadpoll;

/**
 * The worker that runs a task; BaseTask.onError receives it.
 */
public interface TaskListener {
}
