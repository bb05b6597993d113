/*
 * Bridges the game's SdkManager event bus to the UCGameSdk wrapper and back. The constructor
 * subscribes this listener to each event it handles. handleEvent turns each event and its JSON
 * payload into a UCGameSdk call, an SdkManager call or a gamepad call on the GameActivity.
 * onCreate stores the activity and registers an SdkEventReceiverImpl with the SDK, whose handlers
 * pass results on to SdkManager, and onDestroy unregisters it. gameActivity stays null until
 * onCreate runs, so gamepad events must come after it.
 */
package com.solmera.gundam.ucsdk;

import cn.gundam.sdk.shell.even.SDKEventReceiver;

import com.solmera.sdk.GameActivity;
import com.solmera.sdk.SdkManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AligamesListener implements SdkManager.EventListener {

    /**
     * 游戏ID
     */
    public int GAME_ID = 781583;

    /**
     * Set in onCreate and passed to unregister in onDestroy, so onDestroy removes whichever
     * receiver this field holds at that moment.
     */
    SDKEventReceiver mSdkEventReceiver = null;
    /**
     * Assigned only by onCreate; handleEvent dereferences it for RegisterGamepad and
     * UnregisterGamePad, which throw NullPointerException if they arrive before then.
     */
    GameActivity gameActivity;

    /**
     * Subscriptions start as soon as the listener is built, so handleEvent can be called before
     * onCreate has set gameActivity or the SDK receiver.
     */
    public AligamesListener() {
        SdkManager.registerEvent(SdkManager.Event.Init, this);
        SdkManager.registerEvent(SdkManager.Event.Login, this);
        SdkManager.registerEvent(SdkManager.Event.Logout, this);
        SdkManager.registerEvent(SdkManager.Event.Exit, this);
        SdkManager.registerEvent(SdkManager.Event.Payment, this);
        SdkManager.registerEvent(SdkManager.Event.RoleInfo, this);
        SdkManager.registerEvent(SdkManager.Event.AccountInfo, this);
        SdkManager.registerEvent(SdkManager.Event.GetCertification, this);
        SdkManager.registerEvent(SdkManager.Event.RegisterGamepad, this);
        SdkManager.registerEvent(SdkManager.Event.RegisterGamepad, this);
        SdkManager.registerEvent(SdkManager.Event.UnregisterGamePad, this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Undoes each registration made in the constructor, in the same order, once the garbage
        // collector finalizes this object.
        SdkManager.unregisterEvent(SdkManager.Event.Init, this);
        SdkManager.unregisterEvent(SdkManager.Event.Login, this);
        SdkManager.unregisterEvent(SdkManager.Event.Logout, this);
        SdkManager.unregisterEvent(SdkManager.Event.Exit, this);
        SdkManager.unregisterEvent(SdkManager.Event.Payment, this);
        SdkManager.unregisterEvent(SdkManager.Event.RoleInfo, this);
        SdkManager.unregisterEvent(SdkManager.Event.AccountInfo, this);
        SdkManager.unregisterEvent(SdkManager.Event.GetCertification, this);
        SdkManager.unregisterEvent(SdkManager.Event.RegisterGamepad, this);
        SdkManager.unregisterEvent(SdkManager.Event.RegisterGamepad, this);
        SdkManager.unregisterEvent(SdkManager.Event.UnregisterGamePad, this);
    }


    @Override
    public void handleEvent(SdkManager.Event event, JSONObject json) throws JSONException {
        // A missing or wrongly typed key throws JSONException to the caller, and an event with no
        // case here throws IllegalArgumentException carrying the event's name.
        switch (event) {
            case Init:
                UCGameSdk.initSDK(false, GAME_ID, true, true, 1);
                break;
            case Login:
                // Login is deferred by 1000 ms on a new Timer thread, which the task ends.
                // UCGameSdk.login() therefore runs off the caller's thread and after handleEvent
                // has returned.
                final Timer timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                UCGameSdk.login();
                            }
                        },
                        1000
                );
                break;
            case Logout:
                UCGameSdk.logout();
                break;
            case Exit:
                UCGameSdk.exitSDK();
                break;
            case Payment: {
                // Order fields are nested: json.object is itself a JSON string parsed here, while
                // amount comes from the outer json. Example:
                // {"amount":"6","object":"{\"order_id\":\"A1\",...}"} yields order_id A1 and
                // amount 6.
                JSONObject order = new JSONObject(json.getString("object"));
                // The sign type argument is always the fixed string MD5, whatever the order
                // carries.
                UCGameSdk.pay(
                        order.getString("account_id"),
                        order.getString("order_id"),
                        json.getString("amount"),
                        order.getString("ex"),
                        order.getString("url"),
                        "MD5",
                        order.getString("sign")
                );
                break;
            }
            case RoleInfo:
                // roleLevel and roleCTime arrive as strings and are parsed to long, so "35"
                // becomes 35L; a non-numeric value throws NumberFormatException, which is not a
                // JSONException.
                UCGameSdk.submitRoleData(
                        json.getString("zoneId"),
                        json.getString("zoneName"),
                        json.getString("roleId"),
                        json.getString("roleName"),
                        Long.parseLong(json.getString("roleLevel")),
                        Long.parseLong(json.getString("roleCTime"))
                );
                break;
            case AccountInfo:
                // The AccountInfo payload is handed to SdkManager unchanged.
                SdkManager.setAgeStateByAccountInfo(json);
                break;
            case GetCertification:
                SdkManager.onGetCertificationInfo();
                break;
            case RegisterGamepad:
                gameActivity.registerGamepad();
                break;
            case UnregisterGamePad:
                gameActivity.unregisterGamepad();
                break;
            default:
                throw new IllegalArgumentException(event.toString());
        }
    }

    public void onCreate(GameActivity activity) {
        gameActivity = activity;
        mSdkEventReceiver = new SdkEventReceiverImpl();
        cn.uc.gamesdk.UCGameSdk.defaultSdk().registerSDKEventReceiver(mSdkEventReceiver);
    }

    public void onDestroy() {
        cn.uc.gamesdk.UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mSdkEventReceiver);
    }

    /**
     * Not an Activity override; the caller forwards back presses here. The exit flow starts only
     * once SdkManager.isInited is true; otherwise the press is only logged.
     */
    public void onBackPressed() {
        SdkManager.log("onBackPressed");
        if (SdkManager.isInited) {
            UCGameSdk.exitSDK();
        }
    }


}
