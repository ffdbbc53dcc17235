/*
 * Any of the four strings left unset on the builder stays null.
 */
package net.aihelp.config;

/** Stand-in for AIHelp's UserConfig (no AIHelp here): keeps what its builder was given. */
public class UserConfig {
    public final String userId, userName, userTags, customData;

    UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        userTags = b.userTags;
        customData = b.customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " userName=" + userName + " userTags=" + userTags + " custom=" + customData;
    }

    public static class Builder {
        private String userId, userName, userTags, customData;

        public Builder setUserId(String v) { userId = v; return this; }
        public Builder setUserName(String v) { userName = v; return this; }
        public Builder setUserTags(String v) { userTags = v; return this; }
        public Builder setCustomData(String v) { customData = v; return this; }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
