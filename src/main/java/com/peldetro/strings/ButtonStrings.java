package com.peldetro.strings;

class ButtonStrings {

    static String getButtonTitle() {
        return "getButtonTitle";
    }
    static String getButtonHint() {
        return "getButtonHint";
    }
    static String getButtonPrompt() {
        return "getButtonPrompt";
    }
    static String getButtonLabel() {
        return "getButtonLabel";
    }
    static String getButtonCaption() {
        return "getButtonCaption";
    }
    static String getButtonFooter() {
        return "getButtonFooter";
    }
    static String getButtonTooltip() {
        return "getButtonTooltip";
    }
    static String getButtonSummary() {
        return "getButtonSummary";
    }
    static String getButtonNotice() {
        return "getButtonNotice";
    }
    static String getButtonStatus() {
        return "getButtonStatus";
    }
}
