/*
 * Checked exception for a failed login, holding the remaining attempts and a locked flag. Counts
 * below zero clamp to 0, so isOutOfTries then reports true.
 */
package com.talrono.mobile.login;

import java.util.Locale;

public class LoginError extends Exception {
    int triesLeft;
    boolean locked;

    public LoginError(int triesLeft, boolean locked) {
        super(String.format(Locale.US, "Login error triesleft=%d", triesLeft));
        this.triesLeft = Math.max(0, triesLeft);
        this.locked = locked;
    }

    public int getTriesLeft() {
        return triesLeft;
    }

    public boolean isOutOfTries() {
        return triesLeft == 0;
    }
}
