/*
 * Returns the Context an ActivityModule supplies, throwing a NullPointerException instead of
 * handing on null.
 */
package app.base;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextFactory {
    public static Context provideContext(ActivityModule module) {
        return Preconditions.checkNotNull(module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
