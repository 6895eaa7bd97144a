package com.talvotec.jewel;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name string, prefixed with this app's package, com.talvotec.jewel.
         */
        public static final String KW_SDK_BROADCAST = "com.talvotec.jewel.permission.KW_SDK_BROADCAST";
    }
}
