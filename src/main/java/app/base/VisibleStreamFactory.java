/*
 * Provides the module's getActivityActive stream as an Observable of Boolean. A null stream throws
 * a NullPointerException.
 */
package app.base;

import io.reactivex.Observable;
import dagger.internal.Preconditions;

public final class VisibleStreamFactory {
    public static Observable<Boolean> provideVisibleStream(ActivityModule module) {
        return Preconditions.checkNotNull(module.getActivityActive(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
