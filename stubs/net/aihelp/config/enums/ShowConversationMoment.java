package net.aihelp.config.enums;

/** Stand-in for AIHelp's ShowConversationMoment (no AIHelp here): when FAQ pages offer a conversation. */
public enum ShowConversationMoment {
    NEVER, ALWAYS
}
