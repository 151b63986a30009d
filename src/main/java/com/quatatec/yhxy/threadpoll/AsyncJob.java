/*
 * Gives each run a unique id and calls the hooks in a fixed order: onStart on the caller's thread;
 * runInBackground and onError on the shared worker thread; then the outcome hook and onPostExecute
 * together in one main-thread message.
 */
package com.quatatec.yhxy.threadpoll;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs runInBackground on a background thread, then onPostExecute on the main thread. Jobs run
 * one at a time, in the order they were started. execute calls onStart. When runInBackground
 * throws, onError gets the exception on the background thread, and onFailure, then onPostExecute
 * with a null result, follow on the main thread; otherwise onSuccess, then onPostExecute.
 */
public abstract class AsyncJob extends BaseTask implements TaskListener {
    /**
     * Static, so every AsyncJob of every subclass shares one worker thread, and a slow job holds
     * up all later ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Does nothing unless a subclass overrides it; result is null when runInBackground threw.
     */
    public void onPostExecute(Object result, String uuid) {
    }

    public void execute(final Object... args) {
        final String uuid = UUID.randomUUID().toString();
        // Bound to the main looper rather than the caller's, so the outcome hooks reach the main
        // thread even when execute is called from elsewhere.
        final Handler handler = new Handler(Looper.getMainLooper());
        onStart(uuid);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                boolean failed = false;
                try {
                    result = runInBackground(args);
                } catch (Exception e) {
                    failed = true;
                    onError(e, AsyncJob.this);
                }
                final Object finalResult = result;
                // Copied into finals because the posted Runnable can capture only effectively
                // final locals.
                final boolean finalFailed = failed;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFailed) {
                            onFailure(uuid);
                        } else {
                            onSuccess(uuid);
                        }
                        onPostExecute(finalResult, uuid);
                    }
                });
            }
        });
    }
}
