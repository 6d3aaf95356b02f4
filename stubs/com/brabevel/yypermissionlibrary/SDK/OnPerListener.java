/*
 * Stand-in for the maker's permission library (yypermissionlibrary): the answer of a request.
 */
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isGrant, String msg);
}
