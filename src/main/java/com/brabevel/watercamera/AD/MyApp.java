package com.brabevel.watercamera.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the open screens so that exit() can close them all, and hands the view
 * library its context at once: the library only shows the app's own toasts and dialogs, and the
 * host may start a screen (as version B's MainActivity) before any agreement.
 */
public class MyApp extends Application {
    private static MyApp sInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        YYSDK.getInstance().init(this);
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    /**
     * FirstActivity calls it once the user has agreed. Nothing here waits for that: the view library
     * got its context in onCreate(), and no other library needs starting.
     */
    public void init() {
    }

    /**
     * Finishes every open screen and ends the process.
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
