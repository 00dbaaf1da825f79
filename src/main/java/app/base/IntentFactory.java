/*
 * Returns the Intent that the ActivityModule exposes, throwing a NullPointerException if it is
 * null.
 */
package app.base;

import android.content.Intent;

import dagger.internal.Preconditions;

public final class IntentFactory {
    public static Intent provideIntent(ActivityModule module) {
        return Preconditions.checkNotNull(module.getIntent(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
