/*
 * Provides the module's list of Parcelable data from getData. A null list throws a
 * NullPointerException rather than being injected.
 */
package app.base;

import android.os.Parcelable;

import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class ParcelableListFactory {
    public static ArrayList<Parcelable> provideParcelableList(ActivityModule module) {
        return Preconditions.checkNotNull(module.getData(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
