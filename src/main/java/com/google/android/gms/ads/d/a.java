/*
 * Holds seven int constants in a nested class, set in a static initializer rather than at
 * declaration, so they are not compile-time constants.
 */
package com.google.android.gms.ads.d;

public final class a {
    public static final class a_2 {
        public static final int s1;
        public static final int s2;
        public static final int s3;
        public static final int s4;
        public static final int s5;
        public static final int s6;
        public static final int s7;

        static {
            // Each value is one more than the one before, from s1 to s7.
            s1 = 2131492909;
            s2 = 2131492910;
            s3 = 2131492911;
            s4 = 2131492912;
            s5 = 2131492913;
            s6 = 2131492914;
            s7 = 2131492915;
        }
    }
}
