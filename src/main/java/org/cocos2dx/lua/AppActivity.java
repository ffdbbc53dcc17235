/*
 * Starts the game's Android activity and wires the process-wide SDK wrappers from
 * ObservableManager to it. onCreate first gives JavaUtils the activity and the launching intent's
 * extraData, then initialises each wrapper in turn. Before startLink, GooglePaySDK is given this
 * activity as its only observer, so a bFlow notification reaches update, which launches the
 * billing flow from here. onNewIntent replaces the stored intent and passes its extraData on, and
 * onActivityResult forwards results to FacebookSDK.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.sdkUtil.AIHelpSDK;
import org.cocos2dx.lua.sdkUtil.AdsSDK;
import org.cocos2dx.lua.sdkUtil.FCMSDK;
import org.cocos2dx.lua.sdkUtil.FacebookSDK;
import org.cocos2dx.lua.sdkUtil.FlurrySDK;
import org.cocos2dx.lua.sdkUtil.GooglePaySDK;
import org.cocos2dx.lua.sdkUtil.ObservableManager;

/**
 * The game's activity: gives JavaUtils its context, initialises every SDK wrapper, and hands on
 * what the wrappers wait for (activity results, the push message's extraData, the billing flow).
 */
public class AppActivity extends Cocos2dxActivity implements Observer {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JavaUtils.init(this);
        JavaUtils.AppExtrasData(getIntent().getStringExtra("extraData"));

        // Each getObservable returns the one instance kept for the class, so later JavaUtils calls
        // reach the wrappers set up here.
        ObservableManager manager = ObservableManager.getInstance();
        manager.getObservable(AdsSDK.class).initAds(this);
        manager.getObservable(FacebookSDK.class).initFB(this);
        GooglePaySDK googlePay = manager.getObservable(GooglePaySDK.class);
        googlePay.initGoogleSDK(this);
        // The newest activity is the one that launches billing flows.
        googlePay.deleteObservers();
        googlePay.addObserver(this);
        googlePay.startLink();
        manager.getObservable(AIHelpSDK.class).initAIHelpSDK(this);
        manager.getObservable(FlurrySDK.class).initFlurrySDK(this);
        manager.getObservable(FCMSDK.class).initFCM();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent from now on, not the one the activity was
        // first started with.
        setIntent(intent);
        JavaUtils.AppExtrasData(intent.getStringExtra("extraData"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on without checking requestCode.
        ObservableManager.getInstance().getObservable(FacebookSDK.class).activityResult(requestCode, resultCode, data);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // bFlow.equals(arg) also copes with a null arg from a notifyObservers call made without an
        // argument, which is simply ignored.
        if (GooglePaySDK.bFlow.equals(arg)) {
            ((GooglePaySDK) observable).launchFlow(this);
        }
    }
}
