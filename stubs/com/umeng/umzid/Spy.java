/*
 * Stand-in for the analytics SDK (com.umeng.umzid): only its version string, which the feedback
 * mail carries.
 */
package com.umeng.umzid;

public class Spy {

    public static String getVersion() {
        return "stub-1.0";
    }
}
