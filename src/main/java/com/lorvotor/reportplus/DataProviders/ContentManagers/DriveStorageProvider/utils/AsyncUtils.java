package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;

public final class AsyncUtils {

    private AsyncUtils() {
    }

    /**
     * Runs the delegate on a new thread and hands its result to the task on the main thread. A
     * task with error reporting gets what the delegate throws; any other task gets null then.
     */
    public static <T> void doAsync(final Task<T> task, final Delegate<T> delegate) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = delegate.invoke();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onCompleted(result);
                        }
                    });
                } catch (final RuntimeException ex) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (task instanceof Task.WithErrorReporting) {
                                ((Task.WithErrorReporting<T>) task).onError(ex);
                            } else {
                                task.onCompleted(null);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
