/*
 * Wraps the AIHelp customer-support SDK. initAIHelpSDK stores the activity and starts SDK
 * initialisation, and the SDK's init callback later sets isInitAiHelp. Each show method acts only
 * once that flag is set; until then checkInit re-runs init and drops the request, so the caller
 * has to ask again. All three show methods apply one rule: when cash >= totalCash, the player gets
 * a configuration aimed at human support with a welcome message that includes userName.
 */
package org.cocos2dx.lua.sdkUtil;

import java.util.Observable;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AIHelpSDK  extends Observable {
    private Cocos2dxActivity mContext;
    private final static String TAG = "AIHelpSDK";
    /**
     * Set only by the init callback; checkInit reads it to gate every show request.
     */
    private boolean isInitAiHelp = false;
    /**
     * 初始化SDK
     */
    public void initAIHelpSDK(Cocos2dxActivity context) {
        mContext = context;
        init();
    }

    public void init() {
        // checkInit calls this again on every gated request made before initialisation completes,
        // which registers both callbacks again each time.
        AIHelpSupport.init(mContext, "YOUR_AIHELP_APP_KEY",
                "helpdesk.example",
                "YOUR_AIHELP_APP_ID","en");

        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                LogUtil.d(TAG,"初始化AIHelp成功！！");
                isInitAiHelp = true;
            }
        });

        // Unread message counts are only logged and are not passed on to Lua.
        AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int i) {
                LogUtil.d(TAG,"消息数:" + i);
            }
        });
    }


    /**
     * Example: a request made before the init callback fires re-triggers init, returns false and
     * shows nothing; the same request made after the callback fires shows the page.
     */
    private boolean checkInit(){
        if (isInitAiHelp){
            return true;
        } else {
            init();
            return false;
        }
    }

    /**
     * 显示客服页面
     */
    public void startConversation(int cash, int totalCash, String userName) {
        if (checkInit()){
            ConversationConfig.Builder builder = new ConversationConfig.Builder();
            builder.setAlwaysShowHumanSupportButtonInBotPage(true);

            // Example: cash 500 and totalCash 500 open the human-support intent with "How can we
            // help you, Player1?". cash 499 keeps the default bot conversation, which still shows
            // the human support button.
            if (cash >= totalCash){
                builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT).setWelcomeMessage("How can we help you, " + userName + "?");
            }

            ConversationConfig conversationConfig = builder.build();
            AIHelpSupport.showConversation(conversationConfig);
        }
    }

    /**
     * 展示所有的FAQ问题
     */
    public void showAllFAQs(int cash, int totalCash, String userName) {
        if (checkInit()) {
            FaqConfig.Builder defaultFaqBuilder = new FaqConfig.Builder();
            ConversationConfig.Builder builder = new ConversationConfig.Builder();
            // ALWAYS keeps the conversation entry available from the FAQ pages, regardless of the
            // cash values.
            defaultFaqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);

            builder.setAlwaysShowHumanSupportButtonInBotPage(true);

            if (cash >= totalCash) {
                builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT).setWelcomeMessage("How can we help you, " + userName + "?");
            }

            defaultFaqBuilder.setConversationConfig(builder.build());
            AIHelpSupport.showAllFAQSections(defaultFaqBuilder.build());
        }
    }

    public void showAIOperation(int cash, int totalCash, String userName) {
        if (checkInit()){
            OperationConfig.Builder aiOperationConversation = new OperationConfig.Builder();

            if (cash >= totalCash){
                // At or above the threshold it selects index Integer.MAX_VALUE and titles the
                // conversation "Slot"; below it, index 0 is selected with no custom conversation
                // config.
                aiOperationConversation.setSelectIndex(Integer.MAX_VALUE).setConversationTitle("Slot");
                aiOperationConversation.setConversationConfig(new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true)
                        .setWelcomeMessage("How can we help you, " + userName + "?").build());

            } else {
                aiOperationConversation.setSelectIndex(0);
            }

            AIHelpSupport.showOperation(aiOperationConversation.build());
        }
    }

    /***
     * 更新用户信息
     */
    public void updateUserInfo(String info){
            // Unlike the show methods, this is not gated by checkInit. get throws JSONException
            // for any missing key, and custom must itself be JSON object text; either failure
            // skips the update. custom is parsed and re-serialised, so "{\"vip\":3}" is sent as
            // {"vip":3}.
            try {
                JSONObject jsonObject = new JSONObject(info);
                String userId = jsonObject.get("userId").toString();
                String userName = jsonObject.get("userName").toString();
                String userTags = jsonObject.get("userTags").toString();
                String custom = jsonObject.get("custom").toString();
                JSONObject jsonObjectCustom = new JSONObject(custom);
                AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                        .setUserId(userId)
                        .setUserName(userName)
                        .setUserTags(userTags)
                        .setCustomData(jsonObjectCustom.toString())
                        .build());
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /***
     * 更新AIHelp语言
     */
    public void updateLanguage(String language){
        // Not gated by checkInit, so it runs even before initialisation completes.
        AIHelpSupport.updateSDKLanguage(language);
    }
}
