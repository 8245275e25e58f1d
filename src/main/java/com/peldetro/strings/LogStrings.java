package com.peldetro.strings;

class LogStrings {

    static String getLogTitle() {
        return "getLogTitle";
    }
    static String getLogHint() {
        return "getLogHint";
    }
    static String getLogPrompt() {
        return "getLogPrompt";
    }
    static String getLogLabel() {
        return "getLogLabel";
    }
    static String getLogCaption() {
        return "getLogCaption";
    }
    static String getLogFooter() {
        return "getLogFooter";
    }
    static String getLogTooltip() {
        return "getLogTooltip";
    }
    static String getLogSummary() {
        return "getLogSummary";
    }
    static String getLogNotice() {
        return "getLogNotice";
    }
    static String getLogStatus() {
        return "getLogStatus";
    }
}
