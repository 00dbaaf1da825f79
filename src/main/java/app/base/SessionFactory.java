/*
 * Returns the module's ActivityResultManager, throwing a NullPointerException if it is null.
 */
package app.base;

import dagger.internal.Preconditions;

public final class SessionFactory {
    public static ActivityResultManager provideSession(ActivityModule module) {
        return Preconditions.checkNotNull(module.getActivityResultManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
