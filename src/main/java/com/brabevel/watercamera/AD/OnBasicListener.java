package com.brabevel.watercamera.AD;

/**
 * The answer of a request: whether it succeeded, and a message.
 */
public interface OnBasicListener {
    void result(boolean isTrue, String msg);
}
