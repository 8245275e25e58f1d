package com.peldetro.strings;

class ToastStrings {

    static String getToastTitle() {
        return "getToastTitle";
    }
    static String getToastHint() {
        return "getToastHint";
    }
    static String getToastPrompt() {
        return "getToastPrompt";
    }
    static String getToastLabel() {
        return "getToastLabel";
    }
    static String getToastCaption() {
        return "getToastCaption";
    }
    static String getToastFooter() {
        return "getToastFooter";
    }
    static String getToastTooltip() {
        return "getToastTooltip";
    }
    static String getToastSummary() {
        return "getToastSummary";
    }
    static String getToastNotice() {
        return "getToastNotice";
    }
    static String getToastStatus() {
        return "getToastStatus";
    }
}
