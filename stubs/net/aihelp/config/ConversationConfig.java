/*
 * Unset builder values stay at their start: intent BOT_SUPPORT, welcome message null, human button
 * false.
 */
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

/** Stand-in for AIHelp's ConversationConfig (no AIHelp here): keeps what its builder was given. */
public class ConversationConfig {
    public final ConversationIntent intent;
    public final String welcomeMessage;
    public final boolean humanButton;

    ConversationConfig(Builder b) {
        intent = b.intent;
        welcomeMessage = b.welcomeMessage;
        humanButton = b.humanButton;
    }

    @Override
    public String toString() {
        return "intent=" + intent + " welcome=" + welcomeMessage + " humanButton=" + humanButton;
    }

    public static class Builder {
        private ConversationIntent intent = ConversationIntent.BOT_SUPPORT;
        private String welcomeMessage;
        private boolean humanButton;

        public Builder setConversationIntent(ConversationIntent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) { humanButton = show; return this; }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
