// Stands in for myTarget's (VK) com.my.target.common.MyTargetVersion: the SDK version, in the field "e".
package com.my.target.common;

public final class MyTargetVersion {

    public static final String e = "5.4.7";
}
