package com.peldetro.strings;

class ErrorStrings {

    static String getErrorTitle() {
        return "getErrorTitle";
    }
    static String getErrorHint() {
        return "getErrorHint";
    }
    static String getErrorPrompt() {
        return "getErrorPrompt";
    }
    static String getErrorLabel() {
        return "getErrorLabel";
    }
    static String getErrorCaption() {
        return "getErrorCaption";
    }
    static String getErrorFooter() {
        return "getErrorFooter";
    }
    static String getErrorTooltip() {
        return "getErrorTooltip";
    }
    static String getErrorSummary() {
        return "getErrorSummary";
    }
    static String getErrorNotice() {
        return "getErrorNotice";
    }
    static String getErrorStatus() {
        return "getErrorStatus";
    }
}
