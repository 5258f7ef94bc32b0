package org.cocos2dx.cpp;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.IOException;

/**
 * The game's activity: sets up the ad manager once the engine has started. The native game calls
 * AdmobConductor.launchAdmob later, once the ad layer is laid out.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine starts first; the ad manager is set up after it.
        super.onCreate(savedInstanceState);
        try {
            AdmobConductor.getInstance().init(this);
        } catch (IOException e) {
            Log.e("AppActivity", "Ad manager setup failed", e);
        }
    }
}
