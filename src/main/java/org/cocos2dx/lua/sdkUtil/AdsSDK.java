/*
 * Loads and shows one rewarded ad, one interstitial ad and one banner view for a Cocos2d-x Lua
 * game, and reports ad events back to Lua through integer callback ids. initAds stores the
 * activity that every load, show and banner method uses, so it must run first; its completion
 * callback starts the first rewarded load. Load methods post their requests to the UI thread and
 * keep the loaded ad in a field. Show methods record the Lua callback id and report "notloading"
 * when that field is empty; otherwise listeners clear the field once the ad is used and send
 * strings such as "dismissed" or "complete".
 */
package org.cocos2dx.lua.sdkUtil;

import android.view.ViewGroup;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d.c;
import com.google.android.gms.ads.e.a_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.i.b_2;
import com.google.android.gms.ads.i_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.r;
import com.google.android.gms.common.g;
import com.google.android.gms.common.h;

import java.io.IOException;
import java.util.Observable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.JavaUtils;

public class AdsSDK extends Observable {
    private static String TAG = "Ads-SDK-TAG";
    /**
     * The two unit ids used for loading are taken from the release_ pair, so pointing these two
     * assignments at the debug_ pair changes which unit every rewarded and interstitial load
     * requests.
     */
    private static final String debug_Interstitial ="ca-app-pub-3940256099942544/1033173712",
            debug_reward="ca-app-pub-3940256099942544/5224354917",
            release_Interstitial = "ca-app-pub-0000000000000000/0000000000",
            release_reward = "ca-app-pub-0000000000000000/1111111111",
            AD_Interstitial_UNIT_ID = release_Interstitial ,
            AD_REWARDED_UNIT_ID =  release_reward ,
            //测试BANNER广告
            AD_BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Set only by initAds; the load, show, banner and sendInfoToLua paths all dereference it, so
     * calling them before initAds fails.
     */
    private Cocos2dxActivity m_Activity;

    // 激励广告
    private b_2 rewardedAd=null;
    //是否正在加载激励广告的标志
    boolean isLoading=false;
    // 激励点击事件是否清空标志
    boolean click_reward_is_clear=true;
    // 激励视频的回调函数
    public int reward_call_back=-1;

    //插页广告
    private a_2 m_interstitialAd=null;
    boolean gameIsInProgress=false;
    //插页点击回调是否清空
    boolean click_func_is_clear=true;
    // 插页回调方法
    public int interstitial_call_back=-1;
    //banner广告
    private i_2 mAdView = null;
    // 广告初始化
    public  void initAds(Cocos2dxActivity activity){
        m_Activity=activity;
        // The callback passed here logs and then calls loadRewardedAd, so the first rewarded
        // request is made from inside this callback rather than directly by initAds.
        o.a(m_Activity, new c() {
            @Override
            public void a(com.google.android.gms.ads.d.b_2 initializationStatus) {
                LogUtil.d(TAG,"广告SDK初始化完成");
                loadRewardedAd();
            }
        });
        // The advertising ID lookup runs on its own thread because getAdvertisingIdInfo blocks and
        // must not be called on the main thread; the ID is only logged, and each failure type just
        // logs a marker or nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG,"进到这个函数了");
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(m_Activity).getId();
                    LogUtil.d(TAG,"进到这个函数了1:"+advertisingId);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (g e) {
                    // Google Play services is not available entirely.
                    LogUtil.d(TAG,"进到这个函数了2");
                }  catch (h e) {
                    LogUtil.d(TAG,"进到这个函数了3");
                }

            }
        }).start();
    }

    public String getIDFA(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d(TAG,"进到这个函数了");
                    String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(m_Activity).getId();
                    LogUtil.d(TAG,"进到这个函数了1:"+advertisingId);
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (g e) {
                    // Google Play services is not available entirely.
                    LogUtil.d(TAG,"进到这个函数了2");
                }  catch (h e) {
                    LogUtil.d(TAG,"进到这个函数了3");
                }

            }
        }).start();

        return null;
    }
    //*************************************************************激励广告**************************************************************************
    //-----缓存
    public void loadRewardedAd() {
        LogUtil.d(TAG,"开始准备加载激励广告");
        // isLoading is set before the UI-thread post and cleared only in the two load callbacks,
        // so any call made while a request is in flight returns here without sending a second one.
        if (isLoading){
            return;
        }
        // A cached ad is kept, not replaced, so calling this while an ad is already held only
        // logs.
        if (rewardedAd == null) {
            isLoading = true;
            LogUtil.d(TAG,"开始准备加载激励广告1");
            f_2 adRequest = new f_2.a_2().a();
            LogUtil.d(TAG,"开始准备加载激励广告2");
            // The request is built on the caller's thread but issued on the UI thread; both
            // callbacks below clear isLoading, which is what lets a later call retry after a
            // failed load.
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b_2.a(m_Activity, AD_REWARDED_UNIT_ID, adRequest, new com.google.android.gms.ads.i.c() {
                        @Override
                        public void a(b_2 ad) {
                            LogUtil.d(TAG,"加载激励广告成功");
                            super.a(ad);
                            rewardedAd = ad;
                            isLoading=false;


                        }

                        @Override
                        public void a(m loadAdError) {
                            LogUtil.d(TAG,"加载激励广告失败"+loadAdError.toString());
                            super.a(loadAdError);
                            rewardedAd = null;
                            isLoading=false;

                        }
                    });
                }
            });

            LogUtil.d(TAG,"开始准备加载激励广告3");
        }
        LogUtil.d(TAG,"开始准备加载激励广告4");
    }
    //-----展示
    public void showRewardedVideo(int callback_id,boolean reward_is_clear) {
        // Both values are stored before the null check, so every call replaces the callback id and
        // clear flag left by the previous show.
        click_reward_is_clear = reward_is_clear;
        reward_call_back = callback_id;
        if (rewardedAd == null) {
            LogUtil.d(TAG, "激励广告还没有准备好");
            // With no ad cached, Lua gets "notloading" at once, the id is dropped so no later
            // event reaches it, and a new load starts for the next attempt.
            if (reward_call_back != -1) {
                JavaUtils.luaCallBackByFuncId(reward_call_back, "notloading");
                reward_call_back = -1;
            }
            loadRewardedAd();
            return;
        }
        // With reward_is_clear false, one viewing can send "ad_clicked", then "complete", then
        // "dismissed" to the same id; with it true, whichever of "ad_clicked" or "complete" comes
        // first resets the id to -1 and later events are not reported.
        m_Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.a(new l() {
                    @Override
                    public void d() {
                        LogUtil.d(TAG,"激励广告被点击了");
                        super.d();
                        if(reward_call_back!=-1){
                            JavaUtils.luaCallBackByFuncId(reward_call_back,"ad_clicked");
                            if(click_reward_is_clear) {
                                reward_call_back = -1;
                            }

                        }
                    }

                    @Override
                    public void b() {
                        //激励广告关闭 当广告关闭时将 instance 设定为 null。
                        rewardedAd = null;
                        super.b();
                        LogUtil.d(TAG, "Ad was dismissed.关闭时候的回调");
                        // Dismissal always resets the id regardless of click_reward_is_clear, so
                        // "dismissed" is the last event Lua receives for this show.
                        if(reward_call_back != -1) {
                            JavaUtils.luaCallBackByFuncId(reward_call_back, "dismissed");
                            reward_call_back = -1;
                        }
                    }

                    @Override
                    public void a(com.google.android.gms.ads.a_2 adError) {
                        // Clearing rewardedAd on a show failure, as on dismissal, makes
                        // isRewardedAdOK return false; no new load is started here, so the next
                        // showRewardedVideo or loadRewardedAd call must request one.
                        rewardedAd=null;
                        super.a(adError);
                        LogUtil.d(TAG, "Ad failed to show.");

                        if(reward_call_back!=-1){
                            JavaUtils.luaCallBackByFuncId(reward_call_back, "failedshow");
                            reward_call_back = -1;
                        }

                    }

                    @Override
                    public void a() {
                        super.a();
                        LogUtil.d(TAG, "Ad was shown.");

                    }

                    @Override
                    public void c() {
                        super.c();
                    }
                });
                // The reward listener is separate from the listener set just above; the reward
                // amount and type are only logged, and Lua receives just the string "complete".
                rewardedAd.a(m_Activity, new r() {
                    @Override
                    public void a(com.google.android.gms.ads.i.a_2 rewardItem) {
                        // Handle the reward.
                        LogUtil.d(TAG, "The user earned the reward.");
                        int rewardAmount = rewardItem.b();
                        String rewardType = rewardItem.a();
                        LogUtil.d(TAG,"rewaredAmount:"+rewardAmount+" rewardType:"+rewardType);
                        //回调说奖励已经发放,回调之后,按标志清空回调方法id
                        if (reward_call_back!=-1){
                            JavaUtils.luaCallBackByFuncId(reward_call_back,"complete");
                            if (click_reward_is_clear){
                                reward_call_back=-1;
                            }

                        }
                    }
                });
            }
        });

    }
    //判断激励广告是否加载好
    public boolean isRewardedAdOK(){
        // Only checks whether an ad reference is held; it ignores isLoading, so it returns false
        // while a load is still in flight.
        if (rewardedAd==null){
            return false;
        }else{
            return true;
        }
    }
    //*************************************************************插页广告**************************************************************************
    //缓存插页广告
    public void loadInterstitialAD(){
        LogUtil.d(TAG,"插页广告加载1");
        // A cached interstitial is left as is; there is no loading flag on this path, so each call
        // made while m_interstitialAd is still null sends its own request, and whichever result
        // arrives last is kept.
        if (m_interstitialAd != null){

        }else{
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG,"插页广告加载2");
                    f_2 adRequest = new f_2.a_2().a();
                    a_2.a(m_Activity,AD_Interstitial_UNIT_ID, adRequest, new com.google.android.gms.ads.e.b_2() {

                        @Override
                        public void a(a_2 interstitialAd) {
                            LogUtil.d(TAG,"插页广告加载成功");
                            super.a(interstitialAd);
                            m_interstitialAd = interstitialAd;
                            //设置插页广告的生命周期回调
                            m_interstitialAd.a(new l(){
                                @Override
                                public void b() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    LogUtil.d(TAG,"插页广告The ad was dismissed.");
                                    super.b();
                                    m_interstitialAd = null;
                                    // Dismissal always resets the id regardless of
                                    // click_func_is_clear, so "dismissed" is the last event Lua
                                    // receives for this show.
                                    if(interstitial_call_back!=-1){
                                        JavaUtils.luaCallBackByFuncId(interstitial_call_back, "dismissed");
                                        interstitial_call_back = -1;
                                    }

                                }

                                @Override
                                public void a(com.google.android.gms.ads.a_2 adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    LogUtil.d(TAG,"插页广告失败 The ad failed to show.");
                                    super.a(adError);
                                    m_interstitialAd = null;
                                    if(interstitial_call_back!=-1){
                                        JavaUtils.luaCallBackByFuncId(interstitial_call_back, "failedshow");
                                        interstitial_call_back = -1;
                                    }

                                }

                                @Override
                                public void a() {
                                    // Called when fullscreen content is shown.
                                    LogUtil.d(TAG,"插页广告显示content  The ad was shown. 执行了");
                                    super.a();
                                }

                                @Override
                                public void c() {
                                    // Called when an impression is recorded for an ad.
                                    LogUtil.d(TAG,"插页广告onAdImpression: 调用啦");
                                    super.c();
                                    // The field is also cleared here, not only on dismissal or
                                    // show failure, so isInterstitialAdOK returns false from this
                                    // callback on, even before the dismissal callback runs.
                                    m_interstitialAd = null;
                                }

                                @Override
                                public void d() {
                                    // Called when ad is clicked.
                                    LogUtil.d(TAG, "插页广告 onAdClicked");
                                    super.d();
                                    // 如果回调方法id已经获得就调用其回调函数
                                    if(interstitial_call_back!=-1){
                                        JavaUtils.luaCallBackByFuncId(interstitial_call_back, "ad_clicked");
                                        // 响应了点击事件之后，判断是否需要清空点击回调标志
                                        if(click_func_is_clear){
                                            interstitial_call_back=-1;
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void a(m loadAdError) {
                            // Handle the error
                            LogUtil.d(TAG,"插页广告加载失败");
                            LogUtil.i(TAG,loadAdError.b());
                            // A failed load leaves the field null and starts no retry; a later
                            // loadInterstitialAD call has to request again.
                            m_interstitialAd = null;
                            super.a(loadAdError);
                        }
                    });
                }
            });
        }
    }
    //展示插页广告
    public void showInterstitialAD(int callback_id,boolean func_is_clear){
        // As on the rewarded path, the id and flag are stored first; unlike showRewardedVideo, a
        // missing ad does not trigger a new load here.
        interstitial_call_back = callback_id;
        click_func_is_clear = func_is_clear;
        if (m_interstitialAd == null){
            LogUtil.d(TAG,"插页广告播放失败");
            if(interstitial_call_back!= -1){
                JavaUtils.luaCallBackByFuncId(interstitial_call_back, "notloading");
                interstitial_call_back = -1;
            }

        }else{
            LogUtil.d(TAG,"播放插页广告");
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG,"播放插页广告1");
                    // Shown on the UI thread; the resulting events arrive in the listeners
                    // attached in loadInterstitialAD.
                    m_interstitialAd.a(m_Activity);
                }
            });

        }
    }
    //判断是否有插页广告
    public boolean isInterstitialAdOK(){
        if(m_interstitialAd == null){
            return  false;
        }else {
            return true;
        }
    }

    //*************************************************************banner广告**************************************************************************
    //准备banner广告
    public void addViews(){
        // Android views must be created on the UI thread, and this method does not post itself
        // there, so the caller must already be on it. The banner view is added over the activity's
        // content.
        mAdView = new i_2(m_Activity);
        mAdView.setAdSize(g_2.a);

        mAdView.setAdUnitId(AD_BANNER_UNIT_ID);
        // The view is added over the activity's existing content at wrap-content size before its
        // listener is set; the overrides below only log, so banner events are never reported to
        // Lua.
        m_Activity.addContentView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.setAdListener(new c_2(){
            @Override
            public void c() {
                super.c();

            }

            @Override
            public void a(m error) {
                super.a(error);
                LogUtil.d(TAG,"加载banner广告失败");
            }

            @Override
            public void b() {
                super.b();
                LogUtil.d(TAG,"banner广告已经打开了");
            }

            @Override
            public void a() {
                super.a();
                LogUtil.d(TAG,"banner广告完成加载");

            }

            @Override
            public void d() {
                super.d();
                LogUtil.d(TAG,"banner广告点击了");

            }

            @Override
            public void e() {
                super.e();

            }
        });
    }

    //加载banner
    public void loadBannerAD(){
        f_2 adRequest = new f_2.a_2().a();
        o.a(m_Activity, new c() {
            @Override
            public void a(com.google.android.gms.ads.d.b_2 initializationStatus) {
                LogUtil.d(TAG,"banner 初始化成功");
            }
        });

        // mAdView is created only in addViews, so this must run after it; the request goes out
        // right away without waiting for the callback passed just above, which only logs.
        mAdView.a(adRequest);
    }

    //*************************************************************调用回调函数**************************************************************************
    //返回信息给回调id,然后在该回调id执行回调函数
    public void sendInfoToLua(final int params,final String what){
        // Unlike the direct luaCallBackByFuncId calls in the ad listeners, this posts the call
        // onto the engine's GL thread and returns before it runs.
        m_Activity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                JavaUtils.luaCallBackByFuncId(params,what);
            }
        });
    }
    public String getAdid(){
        return null;
    }


}
