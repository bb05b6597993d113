// Stand-in for the native loader library that runs before Unity: it keeps and logs the data path.
package com.solmera.sdk;

import android.util.Log;

public class Boostrap {
    public static String dataPath;

    public static void InitNativeLibBeforeUnityPlay(String path) {
        dataPath = path;
        Log.i("Boostrap", "InitNativeLibBeforeUnityPlay " + path);
    }
}
