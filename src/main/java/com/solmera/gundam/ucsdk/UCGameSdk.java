package com.solmera.gundam.ucsdk;

import com.unity3d.player.UnityPlayer;

/**
 * Static calls into the UC game SDK, each made for Unity's current activity. The SDK answers
 * through SdkEventReceiverImpl.
 */
public class UCGameSdk {
    private static cn.uc.gamesdk.UCGameSdk sdk() {
        return cn.uc.gamesdk.UCGameSdk.defaultSdk();
    }

    public static void initSDK(boolean debugMode, int gameId, boolean enablePayHistory, boolean enableUserChange, int orientation) {
        sdk().initSdk(UnityPlayer.currentActivity, gameId, debugMode, enablePayHistory, enableUserChange, orientation);
    }

    public static void login() {
        sdk().login(UnityPlayer.currentActivity);
    }

    public static void logout() {
        sdk().logout(UnityPlayer.currentActivity);
    }

    public static void exitSDK() {
        sdk().exit(UnityPlayer.currentActivity);
    }

    public static void pay(String accountId, String orderId, String amount, String callbackInfo, String notifyUrl, String signType, String sign) {
        sdk().pay(UnityPlayer.currentActivity, accountId, orderId, amount, callbackInfo, notifyUrl, signType, sign);
    }

    public static void submitRoleData(String zoneId, String zoneName, String roleId, String roleName, long roleLevel, long roleCTime) {
        sdk().submitRoleData(UnityPlayer.currentActivity, zoneId, zoneName, roleId, roleName, roleLevel, roleCTime);
    }
}
