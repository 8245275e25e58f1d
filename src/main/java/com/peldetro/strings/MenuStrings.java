package com.peldetro.strings;

class MenuStrings {

    static String getMenuTitle() {
        return "getMenuTitle";
    }
    static String getMenuHint() {
        return "getMenuHint";
    }
    static String getMenuPrompt() {
        return "getMenuPrompt";
    }
    static String getMenuLabel() {
        return "getMenuLabel";
    }
    static String getMenuCaption() {
        return "getMenuCaption";
    }
    static String getMenuFooter() {
        return "getMenuFooter";
    }
    static String getMenuTooltip() {
        return "getMenuTooltip";
    }
    static String getMenuSummary() {
        return "getMenuSummary";
    }
    static String getMenuNotice() {
        return "getMenuNotice";
    }
    static String getMenuStatus() {
        return "getMenuStatus";
    }
}
