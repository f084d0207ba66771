/*
 * Stand-in for the LINE SDK's Scope (com.linecorp.linesdk.Scope): a permission the login asks for,
 * named by its code.
 */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String mCode;

    private Scope(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
