/*
 * A single instance is created when Holder is first loaded; the class holds no state.
 */
package com.m3839.sdk.paid;

public class PaidSingleton {

    public static class Holder {

        public final static PaidSingleton INSTANCE = new PaidSingleton();
    }
}
