/*
 * Base Unity activity for the game, adding screen sizing, permission handling and gamepad input.
 * onCreate records the real display size, then calls requestPermission, which requests
 * getPermissions() and calls the InitSdk hook; subclasses override those and onPermissionsGranted.
 * onRequestPermissionsResult routes each result by request code either to SdkManager callbacks or
 * to records in this activity's SharedPreferences. Key and motion events go to the Gamepad first
 * and reach the Unity activity only when it does not consume them.
 */
package com.solmera.sdk;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.solmera.data.UnityPlayerActivity;
import com.solmera.sdk.gamepad.Gamepad;

public class GameActivity extends UnityPlayerActivity
{
    /**
     * Code used by requestPermission; its result leads only to onPermissionsGranted or a log line.
     */
    public final int REQUEST_COMMON_PERMISSIONS_CODE = 100;
    /**
     * Results with this code are saved per permission by handlePermissionResult; this class makes
     * no request with it itself.
     */
    public final int REQUEST_MG_PERMISSIONS_CODE = 101;
    /**
     * Defaults in use until onCreate replaces them with the display's real size;
     * onConfigurationChanged pins the Unity view to these values.
     */
    protected int mScreenWidth = 1920;
    protected int mScreenHeight = 1080;

    /**
     * Receives input events only after registerGamepad has passed it this activity.
     */
    Gamepad mGamePad = new Gamepad();

    /**
     * Values stored under "<permission>_Record"; Rejection is saved with "#" and a time appended,
     * the others as they are.
     */
    public static class PermissionRecordState
    {
        public static final String Authorization = "AUTHORIZATION";//获取权限
        public static final String Rejection = "REJECTION";//拒绝
        public static final String RejectionNoRequest = "REJECTION_NO_REQUEST";//拒绝并禁止再询问
        public static final String None = "NONE";//没有记录
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display outDisplay = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        // getRealSize counts system bars too, so the values are the whole display in its current
        // orientation.
        outDisplay.getRealSize(outPoint);

        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;

        requestPermission();
    }

    protected void requestPermission() {
        // With the default empty list nothing is requested. InitSdk then runs at once without
        // waiting for the user's answer, because requestPermissions only starts an asynchronous
        // dialog.
        if(getPermissions().length > 0)
        {
            requestPermissions(getPermissions(), REQUEST_COMMON_PERMISSIONS_CODE);
        }
        InitSdk();
    }

    @Override
    protected void onInitBeforeUnity()
    {
        String dataPath = getApplication().getApplicationContext().getFilesDir().getPath();
        Boostrap.InitNativeLibBeforeUnityPlay(dataPath);
    }

    // Initialize the mobile system's API
    public void InitSdk()
    {

    }

    protected String [] getPermissions(){
        return new String [] {};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001)
        {
            // Only the first permission and result are looked at for request code 1001.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //用户同意，执行操作
                SdkManager.log("获取权限成功:" + permissions[0]);
                SdkManager.onGrantPermission(permissions[0]);
            }
            else
            {
                // shouldShowRequestPermissionRationale returns true when the user declined but may
                // still be asked again; false leads to onDenyAuthorizationAndRequest.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    //用户拒绝，可以再次询问
                    SdkManager.log("用户拒绝");
                    SdkManager.onDenyAuthorization(permissions[0]);
                }
                else
                {
                    //用户拒绝并且禁止在此询问，需要提示用户在权限管理界面打开权限
                    SdkManager.log("用户拒绝并禁止以后询问");
                    SdkManager.onDenyAuthorizationAndRequest(permissions[0]);
                }
            }
        }
        else if(requestCode == REQUEST_MG_PERMISSIONS_CODE)
        {
            // grantResults and permissions are parallel arrays, so index i pairs each result with
            // its permission.
            for (int i = 0; i < grantResults.length; i++)
            {
                handlePermissionResult(grantResults[i], permissions[i]);
            }
        }
        else if(requestCode == REQUEST_COMMON_PERMISSIONS_CODE)
        {
            // Only the first result decides: with two permissions where only the second is denied,
            // onPermissionsGranted still runs. An empty result array, as Android gives for a
            // cancelled request, counts as failure.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SdkManager.log("权限申请成功: " + requestCode);
                onPermissionsGranted();
            }
            else
            {
                SdkManager.log("权限申请失败: " + requestCode);
            }
        }
    }

    private void handlePermissionResult(int grantResult, String permission)
    {
        if (grantResult == PackageManager.PERMISSION_GRANTED)
        {
            SdkManager.log("获取权限成功:" + permission);
            savePermissionRecord(permission + "_Record", PermissionRecordState.Authorization);
        }
        else
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                SdkManager.log("用户拒绝");
                // Stored as "REJECTION#" followed by whatever GundamTimeUtils.getNowTime returns.
                String strValue = PermissionRecordState.Rejection + "#" + GundamTimeUtils.getNowTime();
                savePermissionRecord(permission + "_Record", strValue);
            }
            else
            {
                SdkManager.log("用户拒绝并禁止以后询问");
                savePermissionRecord(permission + "_Record", PermissionRecordState.RejectionNoRequest);
            }
        }
    }

    private void savePermissionRecord(String key, String value)
    {
        SdkManager.log("OnSavePermissionRecord:" + key + value);
        // getPreferences uses a file private to this activity, and apply writes in the background,
        // so the record is visible in memory at once but may not be on disk yet.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();//获取编辑器
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int curWidth = mUnityPlayer.getView().getLayoutParams().width;
        int curHeight = mUnityPlayer.getView().getLayoutParams().height;
        SdkManager.log("onConfigurationChanged 1 " + curWidth + " x " + curHeight);
        // If either side is match-parent, the size is left unchanged;
        // otherwise the view is pinned to the size recorded in onCreate.
        if(ViewGroup.LayoutParams.MATCH_PARENT != curWidth && ViewGroup.LayoutParams.MATCH_PARENT != curHeight)
        {
            SdkManager.log("onConfigurationChanged 2 " + mScreenWidth + " x " + mScreenHeight);
            mUnityPlayer.getView().getLayoutParams().width = mScreenWidth;
            mUnityPlayer.getView().getLayoutParams().height = mScreenHeight;
        }
        // Unity is told of the change only after the view size has been adjusted.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // If the gamepad handles the key, the event stops here; otherwise normal Unity handling
        // runs. The two methods below follow the same pattern.
        if (mGamePad.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (mGamePad.onKeyUp(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        if (mGamePad.dispatchGenericMotionEvent(motionEvent)) {
            return true;
        }
        return super.dispatchGenericMotionEvent(motionEvent);
    }

    public void registerGamepad(){
        // Reached from AligamesListener's RegisterGamepad event; until then the gamepad has no
        // activity to work with.
        mGamePad.register(this);
    }

    public void unregisterGamepad() {
        mGamePad.unregister();
    }

    /**
     * Empty hook, called when the first result for REQUEST_COMMON_PERMISSIONS_CODE is a grant.
     */
    protected void onPermissionsGranted() {
    }
}
