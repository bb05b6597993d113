package com.solmera.gundam.ucsdk;

import android.view.KeyEvent;

import com.solmera.sdk.GameActivity;

/**
 * The launcher activity: the game host joined to the UC game SDK through AligamesListener.
 */
public class UCGameActivity extends GameActivity
{
    AligamesListener mListener;

    @Override
    public void InitSdk()
    {
        mListener = new AligamesListener();
        mListener.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        mListener.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mListener.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
