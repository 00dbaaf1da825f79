/*
 * Supplies the MenuController from the module's getMenuManager, throwing a NullPointerException on
 * null.
 */
package app.base;

import dagger.internal.Preconditions;

public final class MenuControllerFactory {
    public static MenuController provideMenuController(ActivityModule module) {
        return Preconditions.checkNotNull(module.getMenuManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
