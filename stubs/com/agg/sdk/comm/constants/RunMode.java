// Stand-in for the ad SDK, which cannot be had here: the SDK's run mode.
package com.agg.sdk.comm.constants;

public enum RunMode {
    DEBUG
}
