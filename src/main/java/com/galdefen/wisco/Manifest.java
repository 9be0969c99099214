/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.galdefen.wisco;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galdefen.wisco.permission.JPUSH_MESSAGE";
    }
}
