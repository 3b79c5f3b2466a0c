/*
 * Holds the C2D_MESSAGE permission name as a constant for code to reference.
 */
package com.lanvalin.free;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanvalin.free.permission.C2D_MESSAGE";
    }
}
