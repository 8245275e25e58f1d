/*
 * Ten static getters, each of which hands a fixed int array and key to StringDecoder.decode and
 * returns the decoded string. These tables hold longer arrays than the others in this package, but
 * decoding works the same way: one byte per element, recomputed on every call with no caching.
 */
package com.peldetro.common.strings;

/**
 * Package-private, so only code in com.peldetro.common.strings can use these getters.
 */
class StringTableE {
    /**
     * The key is subtracted only from elements whose thousands digit is zero; the others are
     * divided by that digit instead.
     */
    static String getString1() {
        return StringDecoder.decode(new int[]{
                82944396,63125555,79524436,57466276,96741097,89066660,57422200,24113342,23845555,3365525,93087700,16201046,30001118,78455505,57653330,45716600,20403315,67512220,6872206},228);
    }

    static String getString2() {
        return StringDecoder.decode(new int[]{
                98259891,5798888,3317763,48374184,3355510,46084388,40145495,86654404,9612196,51686666,53646666,44943321,72986276,56465535,86683291,47763348,5782194,41846660,30924388},273);
    }

    static String getString3() {
        return StringDecoder.decode(new int[]{
                77001097,21906708,59205525,90186600,36193324,8931121,54289855,32048776,47077700,11483345,92853285,6064460,20617700,32915535},125);
    }

    static String getString4() {
        return StringDecoder.decode(new int[]{
                37219855,82248760,75349981,44068920,56949927},300);
    }

    static String getString5() {
        return StringDecoder.decode(new int[]{
                48233285,53985475,4336690,66496600,12914428,13193285,70068944,45662202,28025570},63);
    }

    static String getString6() {
        return StringDecoder.decode(new int[]{
                98012190,69263285,75676582,40702198,54526696},284);
    }

    static String getString7() {
        return StringDecoder.decode(new int[]{
                84549855,189855,14682224,67481107,37502206},310);
    }

    static String getString8() {
        return StringDecoder.decode(new int[]{
                48199855,72094380,59086690,60896696,94617679,27817665,44564464,84338888,39361107,27404404,92512220},599);
    }

    static String getString9() {
        return StringDecoder.decode(new int[]{
                13377665,43724380,63132222,50242224,29327707,44827770,6059855,32909945,84216600},503);
    }

    static String getString10() {
        return StringDecoder.decode(new int[]{
                60314380,50017665,88242206,25427679,45945525,57147700},530);
    }
}
