package app.base;

import checks.NullChecks;

public final class SessionFactory implements inject.Provider {
    public static ActivityResultBus provideSession(ActivityModule module) {
        return NullChecks.requireNonNull(module.getActivityResultManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
