/*
 * Field injectors for BaseActivity. Each method writes one collaborator, the event relay or the
 * notification callbacks, straight into the activity's protected field.
 */
package app.base;

import app.analytics.NotificationCallbacks;
import app.result.EventRelay;

public final class ActivityInjector {
    public static void injectEventBus(BaseActivity instance, EventRelay eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectNavigationHelper(BaseActivity instance, NotificationCallbacks helper) {
        instance.navigationHelper = helper;
    }
}
