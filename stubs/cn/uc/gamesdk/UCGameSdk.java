// Stand-in for the UC game SDK, a sign-in and billing service: it signs nobody in and takes no money.
// Each call answers at once, through post(), to every registered receiver's @Subscribe method for
// the answer's event number. Payment answers unpaid (event 8) unless a test calls setPaid(true).
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private static boolean paid = false;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    public String[] roleData;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, int gameId, boolean debugMode, boolean enablePayHistory,
                        boolean enableUserChange, int orientation) {
        if (gameId > 0) {
            post(1);
        } else {
            post(2, "invalid game id " + gameId);
        }
    }

    public void login(Activity activity) {
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity) {
        post(13);
    }

    public void exit(Activity activity) {
        post(15, "exit");
    }

    public void pay(Activity activity, String accountId, String orderId, String amount, String callbackInfo,
                    String notifyUrl, String signType, String sign) {
        Log.i(TAG, "pay " + accountId + " " + orderId + " " + amount + " " + signType);
        post(paid ? 7 : 8, new OrderInfo(orderId, Float.parseFloat(amount), 0, ""));
    }

    public void submitRoleData(Activity activity, String zoneId, String zoneName, String roleId, String roleName,
                               long roleLevel, long roleCTime) {
        roleData = new String[] {zoneId, zoneName, roleId, roleName, String.valueOf(roleLevel), String.valueOf(roleCTime)};
        Log.i(TAG, "submitRoleData " + String.join(",", roleData));
    }

    /** Hands an answer to each receiver's @Subscribe(event = event) method. */
    public void post(int event, Object... args) {
        for (SDKEventReceiver receiver : receivers) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
