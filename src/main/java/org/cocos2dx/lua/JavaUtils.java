/*
 * Static entry points that Lua code reaches through the Cocos2d-x Lua–Java bridge. Most of them
 * forward to an SDK wrapper that ObservableManager looks up by class: AIHelp support, Google Play
 * billing, Facebook, Flurry analytics, FCM push or ads. The Context stored by init is shared by
 * the methods that read package info, connectivity or settings, so init must run before any of
 * them. Results reach Lua either as return values or through luaCallBackByFuncId and
 * luaCallBackByFuncName, and the latter fills in the reply text for a few known function names.
 * The static flags isGet, isShowURL and mExtrasData keep state between calls.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.sdkUtil.AIHelpSDK;
import org.cocos2dx.lua.sdkUtil.AdsSDK;
import org.cocos2dx.lua.sdkUtil.FCMSDK;
import org.cocos2dx.lua.sdkUtil.FacebookSDK;
import org.cocos2dx.lua.sdkUtil.FlurrySDK;
import org.cocos2dx.lua.sdkUtil.GooglePaySDK;
import org.cocos2dx.lua.sdkUtil.LogUtil;
import org.cocos2dx.lua.sdkUtil.ObservableManager;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaUtils {
    static int mLuaCallBack;
    /**
     * Set by init and read without a null check by get_app_info, isNetAvailable, getAdvertisingID
     * and getAppVersionCode, and through get_app_info by the get_init_data reply.
     */
    private static Context mContext;
    /**
     * Starts false; isLoggedIn sets it on its first call, so the unconfirmed-purchase query
     * triggered there runs only once per process.
     */
    static boolean isGet;
    /**
     * A Boolean object initialised to false; in this class it is written only by isShowFriendURL.
     */
    public static Boolean isShowURL = false;

    /**
     * Null until AppExtrasData sets it. When it is non-null it is added under the "extras" key of
     * the get_init_data reply; otherwise that key is left out.
     */
    public static String mExtrasData = null;


    public static void init(Context context) {
        JavaUtils.mContext = context;
    }

    public static void AppExtrasData(String extras) {
        JavaUtils.mExtrasData = extras;
    }
    /*************************************************************************aiHelp**************************************************************************************/
    public static void startConversation(String userName, int cash, int totalCash){
        // The three AIHelp entry points reorder the arguments to (cash, totalCash, userName).
        // AIHelpSDK uses cash >= totalCash to decide whether the player is steered toward human
        // support.
        ObservableManager.getInstance().getObservable(AIHelpSDK.class).startConversation(cash,totalCash,userName);
    }

    public static void startFAQs(String userName, int cash, int totalCash){
        ObservableManager.getInstance().getObservable(AIHelpSDK.class).showAllFAQs(cash,totalCash,userName);
    }

    public static void startOperation(String userName, int cash, int totalCash){
        ObservableManager.getInstance().getObservable(AIHelpSDK.class).showAIOperation(cash,totalCash,userName);
    }

    //传入用户信息
    public static void setUserInfo(String info){
        // info must be JSON object text with userId, userName, userTags and custom keys. AIHelpSDK
        // drops the whole update if any of them is missing or fails to parse.
        ObservableManager.getInstance().getObservable(AIHelpSDK.class).updateUserInfo(info);
    }

    public static void updateLanguage(String language){
        ObservableManager.getInstance().getObservable(AIHelpSDK.class).updateLanguage(language);
    }

    /*************************************************************************googlePlay**************************************************************************************************/
    public static void googlePay(String sku, int cbf_id) {
        // Returns nothing to the caller; the sku and the Lua callback id cbf_id are handed on
        // together to querySkuDetails.
        ObservableManager.getInstance().getObservable(GooglePaySDK.class).querySkuDetails(sku,cbf_id);
    }

    public static void getUnSurePayInfo(){
        // Besides direct calls from Lua, this also runs once automatically on the first isLoggedIn
        // call.
        ObservableManager.getInstance().getObservable(GooglePaySDK.class).getUnSurePurchaseList();
    }
    public static void queryPurchases(){
        ObservableManager.getInstance().getObservable(GooglePaySDK.class).queryPurchases();
    }

    public static void surePurchase(){
        ObservableManager.getInstance().getObservable(GooglePaySDK.class).surePurchase();
    }

    public static void getPurchaseHistory(){
        ObservableManager.getInstance().getObservable(GooglePaySDK.class).getPurchaseHistory();
    }

    /*************************************************************************FaceBook************************************************************************************************************/
    //fb登陆
    public static void faceBookLogin(int cbf_id){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).loginFB(cbf_id);
    }

    public static void getMeFBInfo(int cbf_id){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).getUserInfo(cbf_id);
    }

    public static void getFriendsFBInfos(int cbf_id){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).getInAppFriends(cbf_id);
    }

    public static void getMe(int cbf_id){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).getMe(cbf_id);
    }

    //退出登账号
    public static void logout(){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).logOut();
    }

    //获取facebook_id
    public static String getFacebookId(){
        return ObservableManager.getInstance().getObservable(FacebookSDK.class).getFaceBookId();
    }

    public static String isLoggedIn(){
        // Answers with the strings "true" or "false" rather than a boolean. On the very first call
        // it also starts the unconfirmed-purchase query. Example: the first call with a live
        // session sets isGet, calls getUnSurePayInfo and returns "true"; later calls only report
        // the login state.
        Boolean isExpired = ObservableManager.getInstance().getObservable(FacebookSDK.class).isLoginExpired();
        if (!isGet){
            isGet = true;
            getUnSurePayInfo();
        }
        // The answer is the inverse of the expiry flag, so an expired session gives "false".
        return !isExpired ? "true" : "false";
    }

    /********************************************************************gameRequest**********************************************************************************************/
    public static void gameRequest(String message, String to){
        ObservableManager.getInstance().getObservable(FacebookSDK.class).gameRequests(message,to);
    }

    /*********************************************************************flurry***********************************************************************************************************/
    //记录带参数的LogEvent
    public static void logEventUseMap(String eventName, String map) {
        // Both the event name and the parameter string are forwarded unchanged; FlurrySDK is
        // responsible for interpreting map.
        ObservableManager.getInstance().getObservable(FlurrySDK.class).logEventUseMap(eventName, map);
    }

    //开启Timer的LogEvent
    public static void logEventUseMapAndTime(String eventName, String map, int time) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).logEventUseMapAndTime(eventName, map, time);
    }

    //结束带时间的LogEvent
    public static void endEventByMap(String eventName, String map) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).endTimeEvent(eventName, map);
    }

    //记录用户年龄
    public static void setAge(int age) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).setAge(age);
    }

    //记录用户性别
    public static void setGender(byte gender) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).setGender(gender);
    }

    //记录用户id
    public static void setUserId(String Id) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).setUserId(Id);
    }

    //记录错误日志(错误的名字,错误的分类,错误的详细描述)
    public static void logError(String errorName, String name, String cause) {
        ObservableManager.getInstance().getObservable(FlurrySDK.class).onError(errorName,name,cause);
    }

    /*
     * 记录支付回调事件
     * value1 : name
     * value2 : productId
     * value3 : quantity
     * value4 : price
     * value5 : currency
     * value6 : transactionId
     * value7 : receiptData
     */
    public static void logPayment(String name,String productId,int quantity,String price,String currency,String transactionId,String receiptData) {
        // price arrives as text and is parsed with Double.parseDouble, so "4.99" becomes 4.99. A
        // non-numeric or null price throws here before anything is logged.
        ObservableManager.getInstance().getObservable(FlurrySDK.class).logPayment(name,productId,quantity,Double.parseDouble(price),currency,transactionId,receiptData);
    }


    /*********************************************************************FCM推送消息*********************************************************************************************/
    //是否显示好友链接
    public static void isShowFriendURL(int isShow) {
        // Only the value 1 turns the flag on; 0, -1, 2 or any other value clears it.
        if (isShow == 1) {
            isShowURL = true;
        } else {
            isShowURL = false;
        }
    }

    //获取fcm token
    public static String getFCMToken(){
        return ObservableManager.getInstance().getObservable(FCMSDK.class).getToken();
    }

    //订阅
    public static void setSubscribe(String child){
        ObservableManager.getInstance().getObservable(FCMSDK.class).subscribe(child);
    }

    //取消订阅
    public static void unSubscribe(String child){
        ObservableManager.getInstance().getObservable(FCMSDK.class).unSubscribe(child);
    }

    //给指定id发送信息
    public static void sendMessage(int deviceID, int senderID, String key, String value){
        ObservableManager.getInstance().getObservable(FCMSDK.class).sendMessage(deviceID, senderID, key, value);
    }

    //取得当前时区
    public static String getCurrentTimeZone() {
        // Builds a JSON string holding the short standard-time name (daylight false) and the zone
        // ID. For example, America/Los_Angeles gives timezone "PST" and timeId
        // "America/Los_Angeles".
        TimeZone tz = TimeZone.getDefault();
        String strTz = tz.getDisplayName(false, TimeZone.SHORT);
        String str = tz.getID();

        JSONObject json = new JSONObject();
        try {
            json.put("timezone", strTz);
            json.put("timeId", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //获取当前APP信息
    public static String get_app_info(){
        // Returns "{}" when the package lookup fails, because packInfo stays null and no keys are
        // written.
        String packageName = mContext.getPackageName();
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packInfo = null;
        String sign = "";
        try{
            // GET_SIGNATURES fills packInfo.signatures. Each certificate is hashed with SHA-1
            // ("SHA" is its standard JCA alias) and Base64-encoded. The loop keeps only the last
            // result, so with several signers keyHash belongs to the last one.
            packInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            for (Signature s : packInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(s.toByteArray());
                // Base64.DEFAULT adds line wrapping, so the encoded hash ends with a newline
                // character.
                sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        }catch(PackageManager.NameNotFoundException e){

        } catch (NoSuchAlgorithmException e) {

        }
        // If hashing failed after the lookup succeeded, packInfo is non-null and keyHash is sent
        // as the empty string.
        JSONObject json = new JSONObject();
        if (packInfo != null) {
            int versionCode = packInfo.versionCode;
            String versionName = packInfo.versionName;

            try {
                json.put("packageName", packageName);
                json.put("versionCode", versionCode);
                json.put("versionName", versionName);
                json.put("keyHash", sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }


    /*********************************************************************广告************************************************************************************************************************************/

    //判断是否有网络
    public static boolean isNetAvailable() {
        // Checks only the currently active network. With no active network, for example in
        // airplane mode, it returns false instead of throwing.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        } else {
            return false;
        }
    }

    public static void loadRewardedAd(){
        ObservableManager.getInstance().getObservable(AdsSDK.class).loadRewardedAd();
    }

    public static void showRewardedAd(int key,boolean isSkip){
        ObservableManager.getInstance().getObservable(AdsSDK.class).showRewardedVideo(key,isSkip);
    }

    public static void loadInterstitialAd(){
        LogUtil.d("Ads-SDK-TAG", "加载插页广告");
        ObservableManager.getInstance().getObservable(AdsSDK.class).loadInterstitialAD();
    }

    public static void showInterstitialAd(int key,boolean isSkip){
        ObservableManager.getInstance().getObservable(AdsSDK.class).showInterstitialAD(key,isSkip);
    }

    public static boolean isInterstitialOK(){
        return ObservableManager.getInstance().getObservable(AdsSDK.class).isInterstitialAdOK();
    }

    public static void startBannerAd(){
        ObservableManager.getInstance().getObservable(AdsSDK.class).addViews();
    }

    public static void loadBannerAd(){
        ObservableManager.getInstance().getObservable(AdsSDK.class).loadBannerAD();
    }

    public static String getAdvertisingID(){
        // Falls back to the device's Android ID when the ads wrapper has no advertising ID yet.
        String idString = ObservableManager.getInstance().getObservable(AdsSDK.class).getAdid();
        if (idString == null){
            idString = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        LogUtil.d("getAdvertisingID", idString);
        return idString;
    }

    public static boolean isRewardedOK(){
        return ObservableManager.getInstance().getObservable(AdsSDK.class).isRewardedAdOK();
    }

    public static void luaCallBackByFuncId(int cbf_id,String result){
        // Invokes the Lua function registered under cbf_id, passing result as its single string
        // argument.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(cbf_id,result);
    }

    //获取版本号
    public static  String getAppVersionCode() {
        // Returns versionCode as a decimal string, for example "42", or the fixed "1" when the
        // package lookup fails.
        PackageManager pm = mContext.getPackageManager();
        String pkName = mContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(pkName,PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo != null){
            return packageInfo.versionCode + "";
        }
        else {
            return "1";
        }
        }

    //按函数名称回调Lua全局函数
    public static void luaCallBackByFuncName(String funcName, String text){
        // Always ends by calling the Lua global named funcName with text, but some names replace
        // text first. get_init_data builds a JSON object whose timezone and appInfo values are
        // JSON strings nested as text, not as objects. get_apk_code sends the version code, and
        // is_start_ad sends the fixed "start_ad". The two subscription names forward text to FCM
        // and still echo it back unchanged. Any other name passes text through untouched. funcName
        // must be non-null because equals is called on it.
        LogUtil.d("MyFirebaseMsgService请0",funcName);
        if (funcName.equals("get_init_data")){//初始化传递角色信息
            JSONObject json = new JSONObject();
            String token = JavaUtils.getFCMToken();//获取FCM token
            String timeZoneInfo = JavaUtils.getCurrentTimeZone();//时区
            String appInfo = JavaUtils.get_app_info();//获取当前APP应用信息
            try {
                // Android's JSONObject.put removes the key when the value is null, so a missing
                // FCM token leaves fcmToken out of the reply instead of sending null.
                json.put("fcmToken", token);
                json.put("timezone", timeZoneInfo);
                json.put("appInfo", appInfo);
                if (mExtrasData != null){
                    json.put("extras", mExtrasData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            text = json.toString();
        }else if (funcName.equals("set_fcm_subscribe")){//订阅FCM推送事件  text中存在订阅的事件key
            JavaUtils.setSubscribe(text);
        }else if (funcName.equals("set_fcm_un_subscribe")){//订阅FCM取消推送事件  text中存在取消订阅的事件key
            JavaUtils.unSubscribe(text);
        }else if (funcName.equals("get_apk_code")){ //获得版本号
            text = JavaUtils.getAppVersionCode();
        }else if (funcName.equals("is_start_ad")){//开屏广告是否有广告可以展示
            text = "start_ad";
        }

        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, text);
    }

    public static void staticFunc1(String value1,int value2) {
    }

    public static void staticFunc2(String value1,int value2) {
    }

    public static void staticFunc3(String value1,int value2) {
    }

    public static void staticFunc4(String value1,int value2) {
    }

    public static void staticFunc5(String value1,int value2) {
    }

    public static void staticFunc6(String value1,int value2) {
    }

    public static void staticFunc7(String value1,int value2) {
    }

    public static void staticFunc8(String value1,int value2) {
    }

    public static void staticFunc9(String value1,int value2) {
    }

    public static void staticFunc10(String value1,int value2) {
    }
}
