package net.aihelp.config.enums;

/** Stand-in for AIHelp's ConversationIntent (no AIHelp here): which page a conversation opens on. */
public enum ConversationIntent {
    BOT_SUPPORT, HUMAN_SUPPORT
}
