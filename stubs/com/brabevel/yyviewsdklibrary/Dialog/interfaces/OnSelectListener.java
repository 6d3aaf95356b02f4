/*
 * Stand-in for the maker's dialog library (yyviewsdklibrary): a callback of its dialogs.
 */
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
