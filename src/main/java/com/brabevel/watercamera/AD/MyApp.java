package com.brabevel.watercamera.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. It keeps the open screens so that exit() can close them all, and starts the
 * libraries only once the user has accepted the agreement (init()).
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
        // A screen that Android restores directly must find the libraries started, once the
        // agreement was given.
        if (!DataUtil.getFisrtTip(this)) {
            init();
        }
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static MyApp getInstance() {
        return sInstance;
    }

    /**
     * Starts what may run only after the user agreed: the libraries get the application context.
     */
    public void init() {
        YYSDK.getInstance().init(this);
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
