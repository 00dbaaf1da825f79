package app.base;

import io.reactivex.Observable;
import checks.NullChecks;

public final class VisibleStreamFactory implements inject.Provider {
    /**
     * A null activity-active stream from the module throws instead of being injected.
     */
    public static Observable<Boolean> provideVisibleStream(ActivityModule module) {
        return NullChecks.requireNonNull(module.getActivityActive(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
