/*
 * Single-method callback that receives a network type as a string.
 */
package com.belsalix.app.dummy;

public interface NetworkChangedListener {
    void onNetChanged(String netType);

}
