package com.solmera.gundam.ucsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solmera.sdk.Boostrap;
import com.solmera.sdk.SdkManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UCGameActivityTest {
    private static final String PAYMENT_OBJECT =
            "{\"account_id\":\"acc1\",\"order_id\":\"order7\",\"ex\":\"x\",\"url\":\"http://localhost/notify\",\"sign\":\"s1\"}";

    private ActivityController<? extends Activity> controller;
    private UCGameActivity activity;
    private final cn.uc.gamesdk.UCGameSdk sdk = cn.uc.gamesdk.UCGameSdk.defaultSdk();

    @Before
    public void launch() throws Exception {
        SdkManager.isInited = false;
        controller = Launch.start();
        activity = (UCGameActivity) controller.get();
    }

    @After
    public void close() throws Throwable {
        Launch.stop(controller);
    }

    private KeyEvent key(int keyCode, int source) {
        return new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 1, 0, 0, source);
    }

    @Test
    public void startShowsUnityAndJoinsTheSdk() throws Exception {
        assertEquals(activity.getFilesDir().getPath(), Boostrap.dataPath);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);

        sdk.post(23, "switch");
        assertEquals(Arrays.asList("SdkManager.OnSwitchAccount {}"), Launch.logs("Unity"));
    }

    @Test
    public void initTellsUnityOfSuccessOrOfABadGameId() throws Exception {
        activity.mListener.GAME_ID = 0;
        SdkManager.sendEvent("Init", "{}");
        assertFalse(SdkManager.isInited);

        activity.mListener.GAME_ID = 781583;
        SdkManager.sendEvent("Init", "");
        assertTrue(SdkManager.isInited);
        assertEquals(Arrays.asList("SdkManager.OnInitFailed {\"msg\":\"invalid game id 0\"}", "SdkManager.OnInitSucc {}"),
                Launch.logs("Unity"));
    }

    @Test
    public void loginTellsUnityTheSessionIdASecondLater() throws Exception {
        SdkManager.sendEvent("Login", "{}");
        assertTrue(Launch.logs("Unity").isEmpty());
        long end = System.currentTimeMillis() + 5000;
        while (Launch.logs("Unity").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(Launch.logs("Unity").get(0).matches("SdkManager\\.OnLoginSucc \\{\"uid\":\"\",\"sid\":\"[0-9a-f-]{36}\"}"));
    }

    @Test
    public void logoutTellsUnity() throws Exception {
        SdkManager.sendEvent("Logout", "{}");
        assertEquals(Arrays.asList("SdkManager.OnLogoutSucc {}"), Launch.logs("Unity"));
    }

    @Test
    public void exitByEventOrBackKeyAfterInit() throws Exception {
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(Launch.logs("Unity").isEmpty());
        assertTrue(Launch.logs("SdkManager").contains("onBackPressed"));

        SdkManager.sendEvent("Init", "{}");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SdkManager.sendEvent("Exit", "{}");
        sdk.post(16, "cancel");
        assertEquals(Arrays.asList("SdkManager.OnInitSucc {}", "SdkManager.OnExitSucc {}", "SdkManager.OnExitSucc {}",
                "SdkManager.OnExitCanceled {}"), Launch.logs("Unity"));
    }

    @Test
    public void paymentReachesTheSdkUnpaidAndNeedsEveryKey() throws Exception {
        String payment = new org.json.JSONObject().put("amount", "6.5").put("object", PAYMENT_OBJECT).toString();
        SdkManager.sendEvent("Payment", payment);
        assertTrue(Launch.logs("SdkManager").contains("onPayUserExit : {\"orderId\":\"order7\",\"orderAmount\":6.5,\"payWay\":0,\"payWayName\":\"\"}"));

        String noSign = new org.json.JSONObject().put("amount", "6.5")
                .put("object", PAYMENT_OBJECT.replace("\"sign\"", "\"other\"")).toString();
        assertThrows(JSONException.class, () -> SdkManager.sendEvent("Payment", noSign));
        assertThrows(JSONException.class, () -> SdkManager.sendEvent("Payment", "{\"object\":\"{}\"}"));
    }

    @Test
    public void roleInfoReachesTheSdkAndNeedsANumericLevel() throws Exception {
        String role = "{\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleId\":\"r9\",\"roleName\":\"Amuro\",\"roleLevel\":\"12\",\"roleCTime\":\"1700000000\"}";
        SdkManager.sendEvent("RoleInfo", role);
        assertEquals(Arrays.asList("1", "S1", "r9", "Amuro", "12", "1700000000"), Arrays.asList(sdk.roleData));

        assertThrows(NumberFormatException.class, () -> SdkManager.sendEvent("RoleInfo", role.replace("\"12\"", "\"high\"")));
    }

    @Test
    public void certificationTellsUnityTheAgeStateOfTheAccount() throws Exception {
        SdkManager.sendEvent("AccountInfo", "{\"ageState\":\"adult\"}");
        SdkManager.sendEvent("GetCertification", "{}");
        assertEquals(Arrays.asList("SdkManager.OnGetCertificationInfo {\"ageState\":\"adult\"}"), Launch.logs("Unity"));
        assertThrows(JSONException.class, () -> SdkManager.sendEvent("AccountInfo", "{}"));
    }

    @Test
    public void gamepadInputIsReportedOnlyWhileRegistered() throws Exception {
        SdkManager.sendEvent("RegisterGamepad", "{}");
        assertTrue(activity.dispatchKeyEvent(key(KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD)));
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, -1f, 0);
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        assertTrue(activity.dispatchGenericMotionEvent(stick));
        assertEquals(Arrays.asList("Gamepad.OnKeyDown {\"keyCode\":96}",
                "Gamepad.OnAxis {\"x\":0.5,\"y\":-1,\"z\":0,\"rz\":0,\"hatX\":0,\"hatY\":0}"), Launch.logs("Unity"));

        activity.dispatchKeyEvent(key(KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
        SdkManager.sendEvent("UnregisterGamePad", "{}");
        activity.dispatchKeyEvent(key(KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD));
        activity.dispatchGenericMotionEvent(stick);
        List<String> messages = Launch.logs("Unity");
        assertEquals(5, messages.size());
        assertTrue(messages.get(2).startsWith("input KeyEvent") && messages.get(3).startsWith("input KeyEvent")
                && messages.get(4).startsWith("input MotionEvent"));
    }
}
