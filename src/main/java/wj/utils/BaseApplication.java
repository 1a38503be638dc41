/*
 * Stores itself in ContextHolder on start, so the utilities that read it have a context.
 */
package wj.utils;

import android.app.Application;

import com.fenvabex.utils.ContextHolder;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.set(this);
    }
}
