/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.privilin.turmadamonica;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.privilin.turmadamonica.permission.C2D_MESSAGE";
    }
}
