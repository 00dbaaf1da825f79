package app.base;

import android.os.Parcelable;

import checks.NullChecks;

import java.util.ArrayList;

public final class ParcelableListFactory implements inject.Provider {
    /**
     * A null list from the module throws with this message instead of being injected.
     */
    public static ArrayList<Parcelable> provideParcelableList(ActivityModule module) {
        return NullChecks.requireNonNull(module.getData(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
