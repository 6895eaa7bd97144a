// Stand-in for the ad SDK, which cannot be had here: why no ad came.
package com.agg.sdk.comm.constants;

public class AdMessage {

    private final String message;

    public AdMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdMessage: " + message;
    }
}
