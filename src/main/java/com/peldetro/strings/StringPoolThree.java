package com.peldetro.strings;

class StringPoolThree {

    static String getString1() {
        return "getString1";
    }
    static String getString2() {
        return "getString2";
    }
    static String getString3() {
        return "getString3";
    }
    static String getString4() {
        return "getString4";
    }
    static String getString5() {
        return "getString5";
    }
    static String getString6() {
        return "getString6";
    }
    static String getString7() {
        return "getString7";
    }
    static String getString8() {
        return "getString8";
    }
    static String getString9() {
        return "getString9";
    }
    static String getString10() {
        return "getString10";
    }
}
