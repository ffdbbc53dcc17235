/*
 * Checks the ads wrapper through JavaUtils, called as Lua would call it, in a game started by
 * Robolectric. Rewarded and interstitial ads load, show and report to numbered Lua callbacks, the
 * banner is placed over the game view, and the advertising id is read. Each test starts the game
 * afresh with StartGame.start and reads Lua's answers from the log.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.i_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void rewardedAdLoadsAndAClearingShowAnswersCompleteOnly() {
        StartGame.start();
        assertTrue(JavaUtils.isRewardedOK());
        // With true, callback 1 is expected to hear only "complete", not "dismissed".
        JavaUtils.showRewardedAd(1, true);
        assertEquals("[callback 1: complete]", Lua.received().toString());
        // The shown ad is used up, and loadRewardedAd makes it ready again.
        assertFalse(JavaUtils.isRewardedOK());
        JavaUtils.loadRewardedAd();
        assertTrue(JavaUtils.isRewardedOK());
    }

    @Test
    public void keptRewardedCallbackHearsDismissedThenAShowWithoutAdAnswersNotloadingAndReloads() {
        StartGame.start();
        // With false, callback 2 is kept and hears both complete and dismissed. The next show
        // finds no ad and answers notloading, and the final assert shows that a load follows.
        JavaUtils.showRewardedAd(2, false);
        JavaUtils.showRewardedAd(3, true);
        assertEquals("[callback 2: complete, callback 2: dismissed, callback 3: notloading]", Lua.received().toString());
        assertTrue(JavaUtils.isRewardedOK());
    }

    @Test
    public void interstitialAdLoadsShowsDismissedAndOnceUsedAnswersNotloading() {
        StartGame.start();
        JavaUtils.loadInterstitialAd();
        assertTrue(JavaUtils.isInterstitialOK());
        JavaUtils.showInterstitialAd(4, true);
        assertFalse(JavaUtils.isInterstitialOK());
        JavaUtils.showInterstitialAd(5, true);
        assertEquals("[callback 4: dismissed, callback 5: notloading]", Lua.received().toString());
    }

    @Test
    public void bannerIsAddedOverTheGameViewAndLoads() {
        AppActivity activity = StartGame.start();
        View game = new View(activity);
        activity.setContentView(game);
        JavaUtils.startBannerAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view stays first and the banner view comes second, so the banner draws on top
        // of it.
        assertEquals(2, content.getChildCount());
        assertEquals(game, content.getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof i_2);
        // Adding the banner doesn't load it; the load message is logged only after loadBannerAd.
        assertFalse(StartTest.logged("Ads-SDK-TAG", "banner广告完成加载"));
        JavaUtils.loadBannerAd();
        assertTrue(StartTest.logged("Ads-SDK-TAG", "banner广告完成加载"));
    }

    @Test
    public void advertisingIdIsTheDeviceAndroidId() {
        StartGame.start();
        // This is the ANDROID_ID that StartGame.start writes into the settings.
        assertEquals("9774d56d682e549c", JavaUtils.getAdvertisingID());
    }
}
