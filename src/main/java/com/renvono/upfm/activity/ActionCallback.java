/*
 * Single no-argument callback that screens implement to run one screen-specific action.
 */
package com.renvono.upfm.activity;

/**
 * 回调动作
 */
public interface ActionCallback {
    void onAction();
}
