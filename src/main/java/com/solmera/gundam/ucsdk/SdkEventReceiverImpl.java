/*
 * Receives callbacks from the game SDK. Its private methods are bound to SDK event codes by
 * @Subscribe, and the SDK calls them once an instance is registered, as AligamesListener.onCreate
 * does. Most handlers log and then forward to the matching SdkManager callback, so results of
 * requests made through UCGameSdk reach the game through SdkManager. The order, execute and
 * show-page handlers only log.
 */
package com.solmera.gundam.ucsdk;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;

import com.solmera.sdk.SdkManager;

import org.json.JSONObject;

public class SdkEventReceiverImpl extends SDKEventReceiver {

    @Subscribe(event = 1)
    private void onInitSucc() {
        SdkManager.log("onInitSucc");
        SdkManager.onInitSucc();
    }

    @Subscribe(event = 2)
    private void onInitFailed(String msg) {
        SdkManager.log("onInitFailed : " + msg);
        SdkManager.onInitFailed(msg);
    }

    @Subscribe(event = 4)
    private void onLoginSucc(String sid) {
        SdkManager.log("onLoginSucc : " + sid);
        // The session id goes in as the second argument; the first is always an empty string.
        SdkManager.onLoginSucc("", sid);
    }

    @Subscribe(event = 5)
    private void onLoginFailed(String msg) {
        SdkManager.log("onLoginFailed : " + msg);
        // The failure message is only logged; SdkManager.onLoginFailed gets no argument.
        SdkManager.onLoginFailed();
    }

    @Subscribe(event = 13)
    private void onLogoutSucc() {
        SdkManager.log("onLogoutSucc");
        SdkManager.onLogoutSucc();
    }

    @Subscribe(event = 14)
    private void onLogoutFailed() {
        SdkManager.log("onLogoutFailed");
        SdkManager.onLogoutFailed();
    }

    @Subscribe(event = 15)
    private void onExitSucc(String msg) {
        SdkManager.log("onExitSucc : " + msg);
        // msg is logged but not passed on; the same holds for the cancel handler below.
        SdkManager.onExitSucc();
    }

    @Subscribe(event = 16)
    private void onExitCanceled(String msg) {
        SdkManager.log("onExitCanceled : " + msg);
        SdkManager.onExitCancled();
    }

    @Subscribe(event = 7)
    private void onCreateOrderSucc(OrderInfo orderInfo) {
        // Order details are logged as JSON built by createOrderString; nothing goes to SdkManager.
        SdkManager.log("onCreateOrderSucc : " + createOrderString(orderInfo));
    }

    @Subscribe(event = 8)
    private void onPayUserExit(OrderInfo orderInfo) {
        SdkManager.log("onPayUserExit : " + createOrderString(orderInfo));
    }

    @Subscribe(event = 20)
    private void onExecuteSucc(String result) {
        SdkManager.log("onExecuteSucc : " + result);
    }

    @Subscribe(event = 21)
    private void onExecuteFailed(String msg) {
        SdkManager.log("onExecuteFailed : " + msg);
    }

    @Subscribe(event = 110001)
    private void onShowPageResult(String business, String result) {
        // Only result is logged; business is not used here.
        SdkManager.log("onShowPageResult > " + result);
    }

    /**
     * 切换账号消息回调
     */
    @Subscribe(event = 23)
    private void onAccountSwitchRequest(String msg) {
        // msg is ignored; each request ends in SdkManager.onSwitchAccount through logoutGameRole.
        logoutGameRole();
    }

    private void logoutGameRole() {
        SdkManager.onSwitchAccount();
    }

    /**
     * Puts four OrderInfo fields under the keys orderId, orderAmount, payWay and payWayName. Any
     * Throwable, including one from a null orderInfo, is printed and yields an empty string, so
     * the log call never fails here.
     */
    private String createOrderString(OrderInfo orderInfo){
        String orderString = "";
        try {
            JSONObject order = new JSONObject();
            order.put("orderId", orderInfo.getOrderId());
            order.put("orderAmount", orderInfo.getOrderAmount());
            order.put("payWay", orderInfo.getPayWay());
            order.put("payWayName", orderInfo.getPayWayName());
            orderString = order.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return orderString;
    }

    /**
     * Builds a JSON object with the keys business and result; any failure is printed and yields an
     * empty string.
     */
    private String createShowPageResult(String business, String result){
        String showPageResult = "";
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("business", business);
            resultObj.put("result", result);
            showPageResult = resultObj.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return showPageResult;
    }
}
