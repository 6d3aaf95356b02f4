/*
 * Stand-in for the maker's dialog library (yyviewsdklibrary): toasts on the app's context.
 */
package com.brabevel.yyviewsdklibrary.Dialog.util;

import com.brabevel.yyviewsdklibrary.YYSDK;

public class ToastUtil {

    public static void err(String text) {
        YYSDK.toast(YYSDK.YToastEnum.err, text);
    }

    public static void success(String text) {
        YYSDK.toast(YYSDK.YToastEnum.success, text);
    }

    public static void warning(String text) {
        YYSDK.toast(YYSDK.YToastEnum.warn, text);
    }

    public static void info(String text) {
        YYSDK.toast(YYSDK.YToastEnum.success, text);
    }
}
