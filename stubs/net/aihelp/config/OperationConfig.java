/*
 * Unset, the index is 0, the title null and the conversation config a default-built
 * ConversationConfig.
 */
package net.aihelp.config;

/** Stand-in for AIHelp's OperationConfig (no AIHelp here): keeps what its builder was given. */
public class OperationConfig {
    public final int selectIndex;
    public final String conversationTitle;
    public final ConversationConfig conversationConfig;

    OperationConfig(Builder b) {
        selectIndex = b.selectIndex;
        conversationTitle = b.conversationTitle;
        conversationConfig = b.conversationConfig;
    }

    @Override
    public String toString() {
        return "index=" + selectIndex + " title=" + conversationTitle + " " + conversationConfig;
    }

    public static class Builder {
        private int selectIndex;
        private String conversationTitle;
        private ConversationConfig conversationConfig = new ConversationConfig.Builder().build();

        public Builder setSelectIndex(int index) { selectIndex = index; return this; }
        public Builder setConversationTitle(String title) { conversationTitle = title; return this; }
        public Builder setConversationConfig(ConversationConfig config) { conversationConfig = config; return this; }

        public OperationConfig build() {
            return new OperationConfig(this);
        }
    }
}
