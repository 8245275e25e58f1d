package com.peldetro.strings;

class StringsEta {

    static String firstText() {
        return "firstText";
    }
    static String secondText() {
        return "secondText";
    }
    static String thirdText() {
        return "thirdText";
    }
    static String fourthText() {
        return "fourthText";
    }
    static String fifthText() {
        return "fifthText";
    }
    static String sixthText() {
        return "sixthText";
    }
    static String seventhText() {
        return "seventhText";
    }
    static String eighthText() {
        return "eighthText";
    }
    static String ninthText() {
        return "ninthText";
    }
    static String tenthText() {
        return "tenthText";
    }
}
