package com.solmera.gundam.ucsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the manifest's launcher activity as the host does, and reads what Unity is told. */
public class Launch {
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Destroys the activity and takes its listener off SdkManager's events, as its finalizer does. */
    public static void stop(ActivityController<? extends Activity> controller) throws Throwable {
        AligamesListener listener = ((UCGameActivity) controller.get()).mListener;
        controller.destroy();
        listener.finalize();
    }

    /** The messages logged under tag: "Unity" for what Unity is told. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
