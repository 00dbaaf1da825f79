/*
 * Stand-in for the Facebook sign-in service behind the login screen's Facebook button: the app has
 * no SDK for it and this device has no Facebook app to sign in with, so a sign-in never starts and
 * the caller gets the error at once.
 */
package social;

import android.app.Activity;

public final class FacebookSignIn {
    private FacebookSignIn() {
    }

    public interface ErrorCallback {
        void onError(Exception error);
    }

    public static void logIn(Activity activity, ErrorCallback callback) {
        callback.onError(new IllegalStateException("Facebook sign-in is not available on this device"));
    }
}
