/*
 * Ends the app when its manifest marks it debuggable: CheckDebugger calls isDebuggable, which
 * tests FLAG_DEBUGGABLE in the ApplicationInfo flags, and if it is set, finishes the activity and
 * exits the process.
 */
package com.solmera.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebuggerCheckUtils {
    public static void CheckDebugger(Activity activity){
        if (isDebuggable(activity)){
            SdkManager.log("Manifest中被声明debuggable");
            activity.finish();
            System.exit(0);
        }
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            // An exception is printed and leaves the result false, so the app keeps running.
            e.printStackTrace();
        }
        return debuggable;
    }
}
