package app.base;

import checks.NullChecks;

public final class MenuControllerFactory implements inject.Provider {
    /**
     * A null menu controller from the module throws instead of being injected.
     */
    public static MenuController provideMenuController(ActivityModule module) {
        return NullChecks.requireNonNull(module.getMenuManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
