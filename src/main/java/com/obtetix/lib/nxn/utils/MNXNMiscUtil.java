package com.obtetix.lib.nxn.utils;

public class MNXNMiscUtil {
    /* Tolerance for testing float equality, used to catch rounding errors. */
    public static final float EPSILON = 0.001f;
    static public boolean equalFloats(float a, float b)
    {
        return Math.abs(a - b) < EPSILON;
    }
}
