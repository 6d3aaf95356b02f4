/*
 * Reports whether the installed app carries the debuggable flag, by testing that bit in its
 * ApplicationInfo flags.
 */
package com.brabevel.watercamera.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    /**
     * Whether the app is built debuggable.
     */
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
