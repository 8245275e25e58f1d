/*
 * Outcome codes for an InspectResult: normal completion (200) or undefined (0), each with a label.
 */
package com.peldetro.sdk.ads;

public enum InspectCompleteCode {
    COMPELTE_NORMAL("COMPLETE_NORMAL", 200),
    COMPELTE_UNDEFINE("COMPELTE_UNDEFINE", 0);

    private String label;
    private int code;

    InspectCompleteCode(String label, int code) {
        this.label = label;
        this.code = code;
    }
}
