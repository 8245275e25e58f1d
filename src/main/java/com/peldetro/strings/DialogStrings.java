package com.peldetro.strings;

class DialogStrings {

    static String getDialogTitle() {
        return "getDialogTitle";
    }
    static String getDialogHint() {
        return "getDialogHint";
    }
    static String getDialogPrompt() {
        return "getDialogPrompt";
    }
    static String getDialogLabel() {
        return "getDialogLabel";
    }
    static String getDialogCaption() {
        return "getDialogCaption";
    }
    static String getDialogFooter() {
        return "getDialogFooter";
    }
    static String getDialogTooltip() {
        return "getDialogTooltip";
    }
    static String getDialogSummary() {
        return "getDialogSummary";
    }
    static String getDialogNotice() {
        return "getDialogNotice";
    }
    static String getDialogStatus() {
        return "getDialogStatus";
    }
}
