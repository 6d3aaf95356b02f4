package com.brabevel.watercamera.Bean;

/**
 * Posted on EventBus whenever the saved works change.
 */
public class ChangDrawBean {
}
