/*
 * Holds ten static getters. Each passes its own fixed int array and key to StringDecoder.decode
 * and returns the result. Nothing is cached, so every call decodes again and builds a new string
 * with one byte per array element.
 */
package com.peldetro.common.strings;

/**
 * The class is package-private, so only code in com.peldetro.common.strings can call these
 * getters.
 */
class StringTableC {
    /**
     * The key matters only for elements whose thousands digit, within the last four digits, is
     * zero; the other elements ignore it.
     */
    static String getString1() {
        return StringDecoder.decode(new int[]{
                55208760,52624380,30877686,77128936,56506630,18529972,45545500},214);
    }

    static String getString2() {
        return StringDecoder.decode(new int[]{
                95327665,18887665,7079972,1027777,57993297,37671097,2027812,85433315,84267777,47938880},527);
    }

    static String getString3() {
        return StringDecoder.decode(new int[]{
                52817665,58539855,86446666,79345485,91705590},363);
    }

    static String getString4() {
        return StringDecoder.decode(new int[]{
                54995475,45493285,53767805,70131121,43661115,7231116,11163303,32227763,22629855,72496708,56422202,18057798,96822230,81827735,88279999,8442220},223);
    }

    static String getString5() {
        return StringDecoder.decode(new int[]{
                66253285,45664380,25815595},204);
    }

    static String getString6() {
        return StringDecoder.decode(new int[]{
                40965475,9358760,55402208},540);
    }

    static String getString7() {
        return StringDecoder.decode(new int[]{
                92615475,32493285,45976630,2382220,44173345,23693348,88228776,39387756,34966648,60148760,99842204,30716588},132);
    }

    static String getString8() {
        return StringDecoder.decode(new int[]{
                31688760,42777665,28393291,15196660,90753300,37036684,98759999,7434420,72033300,67002190,185525,742200},518);
    }

    static String getString9() {
        return StringDecoder.decode(new int[]{
                78944380,52507665,25841100,80708808,85042236,59395525,3461099,10112202,31502190,25599945,90031100},561);
    }

    static String getString10() {
        return StringDecoder.decode(new int[]{
                71918760,53841095,44761109,47717707,97588872},198);
    }
}
