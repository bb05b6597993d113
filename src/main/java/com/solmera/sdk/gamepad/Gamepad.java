package com.solmera.sdk.gamepad;

import android.app.Activity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solmera.sdk.SdkManager;

/**
 * While registered, key and motion events from a gamepad or joystick are reported to Unity's
 * "Gamepad" object and consumed. Other events, and all events while unregistered, are left alone.
 */
public class Gamepad {
    public static final String UNITY_OBJECT = "Gamepad";

    private Activity mActivity;

    public void register(Activity activity) {
        mActivity = activity;
        SdkManager.log("Gamepad registered");
    }

    public void unregister() {
        mActivity = null;
        SdkManager.log("Gamepad unregistered");
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return report(keyEvent, "OnKeyDown", "keyCode", keyCode);
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return report(keyEvent, "OnKeyUp", "keyCode", keyCode);
    }

    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return report(motionEvent, "OnAxis",
                "x", motionEvent.getAxisValue(MotionEvent.AXIS_X),
                "y", motionEvent.getAxisValue(MotionEvent.AXIS_Y),
                "z", motionEvent.getAxisValue(MotionEvent.AXIS_Z),
                "rz", motionEvent.getAxisValue(MotionEvent.AXIS_RZ),
                "hatX", motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X),
                "hatY", motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y));
    }

    private boolean report(InputEvent event, String method, Object... keyValues) {
        int source = event.getSource();
        boolean fromGamepad = (source & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (source & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
        if (mActivity == null || !fromGamepad) {
            return false;
        }
        SdkManager.sendToUnity(UNITY_OBJECT, method, keyValues);
        return true;
    }
}
