/*
 * Ten static getters, each decoding its own fixed int array with its own key through
 * StringDecoder.decode. Results are not stored, so repeated calls repeat the work and return new
 * strings whose byte count equals the array length.
 */
package com.peldetro.common.strings;

/**
 * Package-private visibility keeps these getters reachable only from code in
 * com.peldetro.common.strings.
 */
class StringTableD {
    /**
     * Arrays and keys are independent per method, so changing one entry affects only that getter's
     * result.
     */
    static String getString1() {
        return StringDecoder.decode(new int[]{
                69446570,66751095,51494388,20435510,18556570,35781105,20924400},599);
    }

    static String getString2() {
        return StringDecoder.decode(new int[]{
                96824380,62867665,75858776,50793318,49687665,54613315,8743300},359);
    }

    static String getString3() {
        return StringDecoder.decode(new int[]{
                24493285,73238760,40447777,98846690},310);
    }

    static String getString4() {
        return StringDecoder.decode(new int[]{
                47854388,8299990,97379900,11025570,49076666,10026630,23285500},490);
    }

    static String getString5() {
        return StringDecoder.decode(new int[]{
                57551095,84195475,46761118,60673303,5886684,57261095,12832198,97216666,55064400,68502202},478);
    }

    static String getString6() {
        return StringDecoder.decode(new int[]{
                38287665,58699855,93416708,85981101,15122228,97041095,81018880,38212194,54489981,12136606},276);
    }

    static String getString7() {
        return StringDecoder.decode(new int[]{
                74373285,60768760,75605555,50141114,70272210,92142202,16852220,95116696,9955485,43193348,31636630,52011111,46183330},366);
    }

    static String getString8() {
        return StringDecoder.decode(new int[]{
                84719855,63134380,94404432,9883291,83902220,7432206,545585,79169873,15771103,80055505},12);
    }

    static String getString9() {
        return StringDecoder.decode(new int[]{
                61058760,89653285,29392218,59221111,5942200,82463303,95967756},322);
    }

    static String getString10() {
        return StringDecoder.decode(new int[]{
                74604380,85055475,28834392,39905570,45279873,77552220,81245500},450);
    }
}
