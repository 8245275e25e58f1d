/*
 * Ten static loaders that each pass a fixed int array and key to StringDecoder.decode, imported
 * from com.peldetro.common.strings. Each call decodes again and returns a new string with one byte
 * per array element.
 */
package com.peldetro.strings;

import com.peldetro.common.strings.StringDecoder;

/**
 * Package-private, so only code in com.peldetro.strings can call these loaders.
 */
class StringTableA {

    static String loadString1() {
        return StringDecoder.decode(new int[]{
                84334460,42618760,70495525,7314400},598);
    }
    static String loadString2() {
        return StringDecoder.decode(new int[]{
                31993303,58522190,2918840,78109900},304);
    }
    static String loadString3() {
        return StringDecoder.decode(new int[]{
                1328920,14512234,17318784,35854380,76843324},146);
    }
    /**
     * A one-element array yields a one-byte string.
     */
    static String loadString4() {
        return StringDecoder.decode(new int[]{
                84143324},492);
    }
    static String loadString5() {
        return StringDecoder.decode(new int[]{
                83211111,50685560,21164404,1526660,3996570,70428928},113);
    }
    static String loadString6() {
        return StringDecoder.decode(new int[]{
                43422230,3286630,55277770,75211099,16753303,45412190,4154464},335);
    }
    static String loadString7() {
        return StringDecoder.decode(new int[]{
                5033345,68401117,24204392,86618760,80742216,18884404,96218880,36352206,50121116,60619936},223);
    }
    static String loadString8() {
        return StringDecoder.decode(new int[]{
                99715540,23461101,4396660,2824412,74441116,63021104},189);
    }
    static String loadString9() {
        return StringDecoder.decode(new int[]{
                59011111,30067784,66743303,54368880,27772190,68088928,54621105,28198872,49351101,58017805},401);
    }
    static String loadString10() {
        return StringDecoder.decode(new int[]{
                71925575,18821105,29472220,61244396,42422202,21361095,31245580,60623315,78396654,59228808},5);
    }
}
