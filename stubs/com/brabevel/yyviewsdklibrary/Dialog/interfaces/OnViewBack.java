/*
 * Stand-in for the maker's dialog library (yyviewsdklibrary): a callback of its dialogs.
 */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

import android.view.View;

import com.brabevel.yyviewsdklibrary.Dialog.core.XDialog;

public interface OnViewBack {
    void result(XDialog dialog, View view);
}
