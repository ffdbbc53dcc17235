/*
 * Unset, moment is NEVER and the conversation config comes from a default ConversationConfig
 * builder.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

/** Stand-in for AIHelp's FaqConfig (no AIHelp here): keeps what its builder was given. */
public class FaqConfig {
    public final ShowConversationMoment moment;
    public final ConversationConfig conversationConfig;

    FaqConfig(Builder b) {
        moment = b.moment;
        conversationConfig = b.conversationConfig;
    }

    @Override
    public String toString() {
        return "moment=" + moment + " " + conversationConfig;
    }

    public static class Builder {
        private ShowConversationMoment moment = ShowConversationMoment.NEVER;
        private ConversationConfig conversationConfig = new ConversationConfig.Builder().build();

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            this.moment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig config) { conversationConfig = config; return this; }

        public FaqConfig build() {
            return new FaqConfig(this);
        }
    }
}
