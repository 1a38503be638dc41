/*
 * Runs repeating callbacks on the main looper, keyed by a tag object, so each tag has at most one
 * task; starting a tag cancels that tag's old task.
 */
package com.fenvabex.fm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Interval tasks on the main looper, one per tag.
 */
public class AdTimerUtils {
    public interface AdNext {
        void onTick(long millisUntilFinished);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<Object, Runnable> TASKS = new HashMap<>();

    /**
     * Ticks at once and then every {@code seconds} s until {@link #cancelByTag(Object)}.
     */
    public static void timerInterval(Object tag, int seconds, final AdNext next) {
        cancelByTag(tag);
        // Widened to long before multiplying: 5 s gives 5000 ms.
        final long period = seconds * 1000L;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Reschedules before calling back, so a callback that cancels its own tag also
                // removes the post just made.
                HANDLER.postDelayed(this, period);
                next.onTick(period);
            }
        };
        TASKS.put(tag, task);
        task.run();
    }

    public static boolean intervalTaskRunning(Object tag) {
        return TASKS.containsKey(tag);
    }

    public static void cancelByTag(Object tag) {
        Runnable task = TASKS.remove(tag);
        if (task != null) {
            HANDLER.removeCallbacks(task);
        }
    }
}
