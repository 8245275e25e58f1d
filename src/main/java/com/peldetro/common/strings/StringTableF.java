/*
 * Ten static getters that each pass a fixed int array and key to StringDecoder.decode. Every call
 * rebuilds the string from scratch, with one byte per element, using the platform default charset.
 */
package com.peldetro.common.strings;

/**
 * Package-private, so only code in com.peldetro.common.strings can reach these getters.
 */
class StringTableF {
    /**
     * Only the last four digits of each element take part in decoding; higher digits make no
     * difference to the result.
     */
    static String getString1() {
        return StringDecoder.decode(new int[]{
                45887665,42324276,74794352,44907469,742138,17546480,50759756,45997511,68062158,29802156},421);
    }

    static String getString2() {
        return StringDecoder.decode(new int[]{
                47493285,27331078,5251069,67675435,99754380,83635345,70289792,49445335,89365345,98176480,33802168,76075365,14192158,45579702},302);
    }

    static String getString3() {
        return StringDecoder.decode(new int[]{
                93743189,61836570,42139855,20334448,71602214,13264412,22585305},530);
    }

    static String getString4() {
        return StringDecoder.decode(new int[]{
                95138304,93024380,83254380,59797805,26799900,80556642,25552190,36915590,48942202,29217798,81296366},37);
    }

    static String getString5() {
        return StringDecoder.decode(new int[]{
                96481071,35415345,43752168},420);
    }

    static String getString6() {
        return StringDecoder.decode(new int[]{
                15921072,54614276,90541065,3546408},531);
    }

    static String getString7() {
        return StringDecoder.decode(new int[]{
                81425400,9595395,22066498,83204336},581);
    }

    static String getString8() {
        return StringDecoder.decode(new int[]{
                74275495,75008888,72688880,22788880,32067707,50546594,22756696,19351105,43014472,29728840,31398928,91855605},283);
    }

    static String getString9() {
        return StringDecoder.decode(new int[]{
                10716690,7144464,66667679,15099405,54462232,35052202,98394460,91536696,36581046,5247728,29636582,66177756,11259999,64545485,36215560,36052224,5236690,9641046,69415495,13513333,67787763},507);
    }

    static String getString10() {
        return StringDecoder.decode(new int[]{
                97099873,25097315,69588920,85224464,74471097,89158368,46207728,47631097,96312216,60189999,69742194,45916672,66177784,36898920,2731046,53495495,90689999,7628872},12);
    }
}
