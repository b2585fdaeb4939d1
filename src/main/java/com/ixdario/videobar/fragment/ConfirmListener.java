/*
 * Callback with one confirmation hook that takes no arguments.
 */
package com.ixdario.videobar.fragment;

public interface ConfirmListener {
    void onConfirm();
}
