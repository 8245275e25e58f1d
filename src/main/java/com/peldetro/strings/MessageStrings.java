package com.peldetro.strings;

class MessageStrings {

    static String getMessageTitle() {
        return "getMessageTitle";
    }
    static String getMessageHint() {
        return "getMessageHint";
    }
    static String getMessagePrompt() {
        return "getMessagePrompt";
    }
    static String getMessageLabel() {
        return "getMessageLabel";
    }
    static String getMessageCaption() {
        return "getMessageCaption";
    }
    static String getMessageFooter() {
        return "getMessageFooter";
    }
    static String getMessageTooltip() {
        return "getMessageTooltip";
    }
    static String getMessageSummary() {
        return "getMessageSummary";
    }
    static String getMessageNotice() {
        return "getMessageNotice";
    }
    static String getMessageStatus() {
        return "getMessageStatus";
    }
}
