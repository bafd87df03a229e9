// Stand-in for the com.zcx.helper framework (not served by any registry), written from the app's calls.
package com.zcx.helper.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Holds the application instance and tracks live activities (for finishActivity and request dialogs). */
public class AppApplication extends Application {

    public static AppApplication INSTANCE;

    private final List<Activity> activities = new ArrayList<>();
    private Activity top;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                activities.add(a);
                top = a;
            }

            @Override
            public void onActivityResumed(Activity a) {
                top = a;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                activities.remove(a);
                if (top == a) {
                    top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }

    /** The activity created or resumed last that is still alive, or null. */
    public Activity getTopActivity() {
        return top;
    }

    /** Finishes every live activity of exactly this class. */
    public void finishActivity(Class<?> cls) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() == cls) {
                a.finish();
            }
        }
    }
}
