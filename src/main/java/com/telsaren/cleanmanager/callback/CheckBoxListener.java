/*
 * Callback with one no-argument method, clickItemD2, returning nothing.
 */
package com.telsaren.cleanmanager.callback;

/**
 * description : checkbox监听
 */
public interface CheckBoxListener {
    void clickItemD2();
}
