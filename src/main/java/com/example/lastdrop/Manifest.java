/*
 * Holds the app's own permission names as string constants, each prefixed with the package name.
 */
package com.example.lastdrop;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.lastdrop.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE="com.example.lastdrop.permission.C2D_MESSAGE";
    }
}
