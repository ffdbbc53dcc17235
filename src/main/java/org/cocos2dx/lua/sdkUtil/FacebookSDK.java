/*
 * Connects a Cocos2d-x Lua game to Facebook login, Graph profile and friends queries, and link
 * sharing. Lua passes an integer callback id, which each operation stores in its own field; -1
 * means nothing is pending. The reply is turned into a JSON string and delivered through
 * JavaUtils.luaCallBackByFuncId on the GL thread. initFB must run first, because it sets the
 * activity and creates the CallbackManager that the login, game request and share dialogs report
 * through. The host activity must forward its results to activityResult so those callbacks fire,
 * and login state is always read from the SDK's current access token via isLoginExpired.
 */
package org.cocos2dx.lua.sdkUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Observable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.JavaUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FB 登陆相关的接口
 */

public class FacebookSDK extends Observable {

    private static final String TAG = "FacebookSDK";
    /**
     * Activity used to launch the login and share dialogs; its runOnGLThread also posts every Lua
     * callback, so methods that reply need initFB to have set it.
     */
    private Cocos2dxActivity mContext;
    /**
     * Shared by the login callback, the game request dialog and every share dialog; it only
     * dispatches results that activityResult feeds into it.
     */
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    private ShareDialog shareDialog;
    private AccessToken mAccessToken;
    /**
     * Last known user id, overwritten by login, getFaceBookId and each /me reply; getUserInfo also
     * reads it to build the picture request path.
     */
    public String FacebookId;
    /**
     * Pending Lua function ids, one per operation; each is set when a call starts and reset to -1
     * once its reply is sent or dropped, so the same operation can start again.
     */
    public int mLoginFBCallBack = -1;
    public int getMeLuaCallBack = -1;
    public int meInfoLuaCallBack = -1;
    public int mFriendInfoLuaCallback = -1;

    /**
     * Status codes sent to Lua as the "error" field by sendToLua.
     */
    public int LOGIN_SUCCESS = 0;
    public int LOGIN_CANCEL = 1;
    public int LOGIN_ERROR = 2;

    /**
     * Stores the activity, creates the callback manager and registers the login result handler. If
     * a valid token already exists, it also caches the user id and sets up the game request
     * dialog.
     */
    public void initFB(final Cocos2dxActivity mContext) {
        this.mContext = mContext;
        LogUtil.d(TAG, "VERSION："+ FacebookSdk.getSdkVersion() );
        callbackManager = CallbackManager.Factory.create();
        // Registered once here; each handler reports only when a loginFB call is pending and then
        // clears the id, so loginFB accepts a new call.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mAccessToken = loginResult.getAccessToken();
                String uid  = loginResult.getAccessToken().getUserId();
                LogUtil.d(TAG, "登陆成功 userId = "+uid);
                FacebookId = uid;
                if (mLoginFBCallBack != -1) {
                    sendToLua(LOGIN_SUCCESS, uid, mLoginFBCallBack);
                    mLoginFBCallBack = -1;
                }
            }

            @Override
            public void onCancel() {
                if (mLoginFBCallBack != -1) {
                    // Lua receives {"error":1,"MSG":"cancel"} here; the error path sends
                    // {"error":2,"MSG":"error"}.
                    sendToLua(LOGIN_CANCEL, "cancel",mLoginFBCallBack);
                    mLoginFBCallBack = -1;
                }
            }

            @Override
            public void onError(FacebookException e) {
                LogUtil.d(TAG,"返回错误" + e);
                if (mLoginFBCallBack != -1) {
                    LogUtil.d(TAG,"登录失败");
                    sendToLua(LOGIN_ERROR, "error",mLoginFBCallBack);
                    mLoginFBCallBack = -1;
                }

            }
        });
        //判断之前是否已经登陆过了
        if(!isLoginExpired()) {
            // The game request dialog is created only when a valid token exists at init time;
            // otherwise requestDialog stays null.
            FacebookId = AccessToken.getCurrentAccessToken().getUserId();
            LogUtil.d(TAG, "Facebook初始化成功~~~~~"+FacebookId);
            requestDialog = new GameRequestDialog(mContext);
            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        @Override
                        public void onSuccess(GameRequestDialog.Result result) {
                            // Success, cancel and error are all ignored, so Lua never hears
                            // about game request results.
                        }
                        @Override
                        public void onCancel() {

                        }
                        @Override
                        public void onError(FacebookException error) {
                        }
                    });
        } else {
            LogUtil.d(TAG, "Facebook初始化失败~~~~~");
        }
    }

    /**
     * facebook登录token是否过期
     * @return true(登录过期 或 SDK未初始化), false(可以进行其他操作了)
     */
    public boolean isLoginExpired() {
        // true(登录过期 或 SDK未初始化)
        if (FacebookSdk.isInitialized()) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            // A null token gives true, an expired token gives true, and a present unexpired token
            // gives false.
            return !(token != null && (!token.isExpired()));
        } else {
            return true;
        }
    }

    public void getpro() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                    }
                });
    }

    /**
     * With a valid token it answers at once with the cached user id; otherwise it starts the SDK
     * login, whose outcome reaches Lua later through the handler registered in initFB.
     */
    public void loginFB(int callbackID) {
        if(mLoginFBCallBack != -1) {
            return; //保证同时只有一个请求
        }
        // Stored before the token check, so both the immediate reply and the later login callback
        // read the same field.
        mLoginFBCallBack = callbackID;
        if (!isLoginExpired()) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                // 已经登陆FB
                FacebookId = accessToken.getUserId();
                // 登陆成功，回调
                if (mLoginFBCallBack != -1) {
                    sendToLua(LOGIN_SUCCESS, FacebookId, mLoginFBCallBack);
                    mLoginFBCallBack = -1;
                }

            } else {
                // 登陆失败，回调
                if (mLoginFBCallBack != -1) {
                    sendToLua(LOGIN_ERROR, "error", mLoginFBCallBack);
                    mLoginFBCallBack = -1;
                }
            }
        } else {
            // The result comes back through activityResult, then callbackManager, then the login
            // handler in initFB, which sends it to Lua and clears mLoginFBCallBack.
            LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList("public_profile", "user_friends", "gaming_user_picture"));
        }
    }


    /**
     * Must be called from the host activity's result handler. Without it, login and share
     * callbacks never run, and mLoginFBCallBack stays set, so later loginFB calls return at once.
     */
    public void activityResult( int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns "" when the token is missing or expired; otherwise it refreshes FacebookId from the
     * current token.
     */
    public String getFaceBookId() {
        if(!isLoginExpired()) {
            FacebookId = AccessToken.getCurrentAccessToken().getUserId();
            return FacebookId;
        }
        LogUtil.d(TAG, "当前facebook非登陆状态,所有facebookID为空");
        return "";
    }

    /**
     * Fetches picture, name, id and permissions for /me and replies to Lua with a JSON string of
     * id, name, url and token. When the token is invalid it clears the pending id and returns
     * without calling Lua, so Lua gets no reply.
     */
    public void getUserInfo(int funcID) {
        if (meInfoLuaCallBack != -1) {
            return; //保证同时只有一个请求
        }
        meInfoLuaCallBack = funcID;

        //facebook登录token过期 或 SDK未初始化
        if (isLoginExpired()) {
            LogUtil.d(TAG, "当前非有效登陆状态,不能获取用户基本信息");
            meInfoLuaCallBack = -1;
            return;
        }

        // Captured now, so the reply carries the token that made the request.
        final  String token = AccessToken.getCurrentAccessToken().getToken();

        Bundle parameters = new Bundle();
        parameters.putString("fields","picture,name,id,permissions");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A null response or body only clears the pending id; Lua is not called.
                        if(response == null ) {
                            meInfoLuaCallBack = -1;
                            return;
                        }
                        JSONObject jsonObject = response.getJSONObject();
                        if (jsonObject == null) {
                            meInfoLuaCallBack = -1;
                            return;
                        }
                        LogUtil.d(TAG,"基本信息:"+response.getJSONObject());
                        JSONObject json = new JSONObject();
                        try {
                           // getString throws when "id" is missing, which jumps to the catch
                           // block, so no reply is sent in that case.
                           FacebookId = jsonObject.getString("id");
                            String name  = jsonObject.optString("name", null);
                            // The "picture" field is a nested object. optString returns its JSON
                            // text, which is parsed again to reach data.url.
                            String url = jsonObject.optString("picture", null);
                            if (FacebookId != null) {
                                json.put("id", FacebookId);
                            }
                            if (name != null){
                                json.put("name", name);
                            } else {
                                json.put("name", "");
                            }
                            if (url != null) {
                                JSONObject js= new JSONObject(url);
                                // For "picture":{"data":{"url":"U"}}, this step gets the data
                                // object's text, and the next parse puts "U" into the reply as
                                // "url"; if any level is missing, "url" is left out.
                                String data = js.optString("data", null);
                                if (data != null) {
                                    JSONObject jdata = new JSONObject(data);
                                    url = jdata.optString("url", null);
                                    if (url != null) {
                                        json.put("url", url);
                                    }
                                }
                            }

                            if (token != null) {
                                json.put("token", token);
                            }
                            String info = json.toString().replace("\\/", "/");
                            if (meInfoLuaCallBack != -1) {
                                sendInfoToLua(meInfoLuaCallBack,info);
                                meInfoLuaCallBack = -1;
                            }
                        } catch (JSONException e) {
                            meInfoLuaCallBack = -1;
                            e.printStackTrace();
                        }
                    }
        });
        request.executeAsync();

        // FacebookId is read when this line runs, so the path uses the id stored earlier rather
        // than necessarily the one from the request above; its reply is only logged.
        GraphRequest request1 = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/"+FacebookId+"/picture",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        LogUtil.d(TAG,"正襟危坐:"+response.getJSONObject());
                    }
                });
        request1.executeAsync();
    }

    /**
     * Builds the same reply as getUserInfo but tracks it in its own field, so both can be pending
     * at once; it makes no separate picture request.
     */
    public void getMe(int funcID) {
        if (getMeLuaCallBack != -1) {
            return; //保证同时只有一个请求
        }
        getMeLuaCallBack = funcID;

        //facebook登录token过期 或 SDK未初始化
        if (isLoginExpired()) {
            getMeLuaCallBack = -1;
            return;
        }

        final  String token = AccessToken.getCurrentAccessToken().getToken();

        Bundle parameters = new Bundle();
        parameters.putString("fields","picture,name,id,permissions");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if(response == null ) {
                            getMeLuaCallBack = -1;
                            return;
                        }
                        JSONObject jsonObject = response.getJSONObject();
                        if (jsonObject == null) {
                            getMeLuaCallBack = -1;
                            return;
                        }
                        LogUtil.d(TAG,"基本信息:"+response.getJSONObject());
                        JSONObject json = new JSONObject();
                        try {
                            // A missing "id" throws into the catch, which clears getMeLuaCallBack
                            // without replying.
                            FacebookId = jsonObject.getString("id");
                            String name  = jsonObject.optString("name", null);
                            String url = jsonObject.optString("picture", null);
                            if (FacebookId != null) {
                                json.put("id", FacebookId);
                            }
                            if (name != null){
                                json.put("name", name);
                            } else {
                                json.put("name", "");
                            }
                            if (url != null) {
                                JSONObject js= new JSONObject(url);
                                String data = js.optString("data", null);
                                if (data != null) {
                                    JSONObject jdata = new JSONObject(data);
                                    url = jdata.optString("url", null);
                                    if (url != null) {
                                        json.put("url", url);
                                    }
                                }
                            }

                            if (token != null) {
                                json.put("token", token);
                            }
                            String info = json.toString().replace("\\/", "/");
                            if (getMeLuaCallBack != -1) {
                                sendInfoToLua(getMeLuaCallBack,info);
                                getMeLuaCallBack = -1;
                            }
                        } catch (JSONException e) {
                            getMeLuaCallBack = -1;
                            e.printStackTrace();
                        }
                    }
                });
        request.executeAsync();
    }


    /**
     * Only one friends request may be pending. Later calls return until the reply clears
     * mFriendInfoLuaCallback.
     */
    public void getInAppFriends(int funcID) {

        if (mFriendInfoLuaCallback != -1) {
            return; //保证同时只有一个请求
        }
        mFriendInfoLuaCallback = funcID;
        //facebook登录token过期 或 SDK未初始化
        if (isLoginExpired()) {
            mFriendInfoLuaCallback = -1;
            return;
        }

        // The fields are given in the path rather than a Bundle; only the entries in this
        // response's "data" array are read, and no further page is requested.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends?fields=id,name,picture{url}",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A null response still answers Lua with "{}"; a null body below clears
                        // the id without any reply.
                        if (response == null) {
                            LogUtil.d(TAG, "response好友列表参数为nil");
                            sendInfoToLua(mFriendInfoLuaCallback, "{}");
                            mFriendInfoLuaCallback = -1;
                            return;
                        }

                        LogUtil.d(TAG, "获取应用内好友信息");
                        JSONObject data = response.getJSONObject();
                        if (data == null) {
                            mFriendInfoLuaCallback = -1;
                            return;
                        }

                        try {

                            JSONArray js = data.getJSONArray("data");
                            JSONArray result = new JSONArray();
                            for(int i = 0; i < js.length(); i++) {
                                JSONObject item = js.getJSONObject(i);
                                LogUtil.d(TAG,"好友信息:"+item.toString());
                                String id = item.optString("id", null);
                                String name = item.optString("name", null);
                                JSONObject picture = item.optJSONObject("picture");
                                String url = "";
                                if (picture != null) {  //获取url
                                    JSONObject pictureData = picture.optJSONObject("data");
                                    if (pictureData != null) {
                                        // optString without a default returns "" for a missing
                                        // key, so url is never null here.
                                        url = pictureData.optString("url");
                                        if (url != null) {
                                            // The regex removes every backslash, so "a\/b" becomes
                                            // "a/b".
                                            url = url.replaceAll("\\\\","");//处理上面的转义；
                                            LogUtil.d(TAG,"信息=>"+url);
                                        }
                                    }
                                }
                                // Missing id or name keys are left out of each entry rather than
                                // written as empty strings.
                                JSONObject resultItem = new JSONObject();
                                if (id != null) {
                                    resultItem.put("id", id);
                                }
                                if (name != null) {
                                    resultItem.put("name", name);
                                }
                                // "url" is added only when JavaUtils.isShowURL is set, and then it
                                // may be "" if the picture was missing.
                                if (JavaUtils.isShowURL) {
                                    resultItem.put("url", url);
                                }

                                LogUtil.d(TAG,"信息=>>>"+resultItem.toString());
                                result.put(resultItem);
                            }
                            LogUtil.d(TAG,"好友列表......");
                            // Two friends give a JSON array such as
                            // [{"id":"1","name":"A"},{"id":"2","name":"B"}], but an empty list is
                            // sent as "{}", an object, so Lua gets one of two shapes.
                            if(result.length() > 0) {
                                LogUtil.d(TAG,"好友数据不为空:"+result.toString());
                                if (mFriendInfoLuaCallback != -1) {
                                    sendInfoToLua(mFriendInfoLuaCallback,result.toString());
                                    mFriendInfoLuaCallback = -1;
                                }

                            }else {
                                if (mFriendInfoLuaCallback != -1) {
                                    LogUtil.d(TAG,"好友数据为空...");
                                    sendInfoToLua(mFriendInfoLuaCallback,"{}");
                                    mFriendInfoLuaCallback = -1;
                                }
                            }

                        } catch (JSONException e) {
                            mFriendInfoLuaCallback = -1;
                            e.printStackTrace();
                        }

                    }
                }
        );

        request.executeAsync();
    }

    /**
     * Opens a share dialog for a link with a quote; it does nothing when not logged in, and share
     * outcomes are only logged, never sent to Lua.
     */
    public void gameRequests(String quote,String url) {

        if (isLoginExpired()) {
            return;
        }

        // A new dialog is created and registered on the shared callback manager on each call.
        shareDialog = new ShareDialog(mContext);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.d(TAG,"分享调取成功");
            }
            @Override
            public void onCancel() {
                LogUtil.d(TAG,"分享调取取消");
            }
            @Override
            public void onError(FacebookException error) {
                LogUtil.d(TAG,"分享调取出错");
            }
        });

        // When the device cannot show link content, the call ends silently with no dialog.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote(quote)
                    .build();
            shareDialog.show(shareLinkContent);
        }
    }

    //e.g.
    public void shareLinkContent() {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://developers.facebook.com"))
                .setQuote("Connect on a global scale.")
                .build();
    }

    /**
     * Builds {"error":msg,"MSG":str} and leaves MSG out when str is null, so a successful login
     * for user "123" sends {"error":0,"MSG":"123"}.
     */
    public void sendToLua(final int msg, final String str,final int callbackID) {
        final JSONObject json = new JSONObject();
        try {
            json.put("error",msg);
            if (str != null) {
                json.put("MSG",str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is built on the calling thread, while the Lua callback is posted to run on the
        // Cocos2d-x GL thread.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JavaUtils.luaCallBackByFuncId(callbackID,json.toString());
            }
        });
    }

    /**
     * Passes str to Lua unchanged, posted to the GL thread like sendToLua.
     */
    public void sendInfoToLua(final int callbackID,final String str) {
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JavaUtils.luaCallBackByFuncId(callbackID,str);
            }
        });
    }

    /**
     * Unlike the two methods above, this calls Lua by function name directly on the calling
     * thread, with no GL-thread post.
     */
    public void sendInfoToLuaString(final String funcName,final String str) {

        JavaUtils.luaCallBackByFuncName(funcName,str);

    }

    /**
     * Logs out only when the token is still valid; Lua is not notified, and FacebookId keeps its
     * last value.
     */
    public void logOut() {
        if (!isLoginExpired()) {
            LoginManager.getInstance().logOut();
        }
    }
}
