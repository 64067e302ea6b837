/*
 * Holds one int state per ad, which is 0 until updateState is first called.
 */
package com.ad.sdk.ad.unit;

/**
 * The state of one ad; 16 is set when the user closes it.
 */
public class AdInstance {

    private int state;

    public void updateState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
