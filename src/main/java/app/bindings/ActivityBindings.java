/*
 * Sets dependency fields on a MainActivity from outside it, with one static method per field, each
 * assigning the passed instance directly.
 */
package app.bindings;

import app.base.Navigation;
import app.util.ForceUpdateChecker;
import app.util.ShortcutPublisher;

import announcement.ui.AnnouncementTrigger;

import com.talrono.mobile.MainActivity;

public final class ActivityBindings {

    /**
     * No null check is made, so passing null leaves the field null, and a later call replaces any
     * earlier instance.
     */
    public static void injectAnnouncementManager(MainActivity target, AnnouncementTrigger serviceInstance) {
        target.announcementManager = serviceInstance;
    }

    public static void injectAppShortcutHelper(MainActivity target, ShortcutPublisher serviceInstance) {
        target.appShortcutHelper = serviceInstance;
    }

    public static void injectNavigator(MainActivity target, Navigation serviceInstance) {
        target.navigator = serviceInstance;
    }

    public static void injectUpdateHelper(MainActivity target, ForceUpdateChecker serviceInstance) {
        target.updateHelper = serviceInstance;
    }
}
