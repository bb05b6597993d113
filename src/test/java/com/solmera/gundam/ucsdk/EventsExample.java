package com.solmera.gundam.ucsdk;

import android.app.Activity;
import android.view.KeyEvent;

import com.solmera.sdk.AlbumUtility;
import com.solmera.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, as the host does it: launches the manifest's launcher activity, then makes Unity's calls
 * from the file named by -Devents, one a line: "<Event> <json>", "Back", or "Screenshot <path>".
 * Every log line is printed; what Unity is told is logged under the tag "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public class EventsExample {
    @Test
    public void run() throws Throwable {
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = Launch.start();
        Method screenshot = AlbumUtility.class.getDeclaredMethod("saveImageToAlbum", String.class);
        screenshot.setAccessible(true);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("events")))) {
            String[] call = line.trim().split(" ", 2);
            String argument = call.length > 1 ? call[1] : "";
            System.out.println("> " + line);
            try {
                if (call[0].equals("Back")) {
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else if (call[0].equals("Screenshot")) {
                    screenshot.invoke(null, argument);
                } else if (!call[0].isEmpty()) {
                    SdkManager.sendEvent(call[0], argument);
                }
            } catch (Exception e) {
                System.out.println("Unity's call threw " + e);
            }
        }
        Thread.sleep(1500);
        Launch.stop(controller);
    }
}
