package com.peldetro.strings;

class LabelStrings {

    static String getTitle() {
        return "getTitle";
    }
    static String getHint() {
        return "getHint";
    }
    static String getPrompt() {
        return "getPrompt";
    }
    static String getLabel() {
        return "getLabel";
    }
    static String getCaption() {
        return "getCaption";
    }
    static String getFooter() {
        return "getFooter";
    }
    static String getTooltip() {
        return "getTooltip";
    }
    static String getSummary() {
        return "getSummary";
    }
    static String getNotice() {
        return "getNotice";
    }
    static String getStatus() {
        return "getStatus";
    }
}
