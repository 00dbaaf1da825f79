/*
 * Receives the chooser callback broadcast that names the app a user picked and forwards that app's
 * package name to one shared subject, which observers get through the companion getter. A missing
 * component, a value that is not a ComponentName, or a blank package name is sent as "unknown".
 */
package com.talrono.mobile.ship

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import io.reactivex.subjects.PublishSubject
import logging.Logger

class ChosenAppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val clickedComponent = intent?.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT)
        val clickedAppPackage = (clickedComponent as? ComponentName)?.packageName
        if (clickedAppPackage != null) {
            Logger.e("User selected package $clickedAppPackage")
            if (!clickedAppPackage.isBlank()) {
                selectedPackageSubject.onNext(clickedAppPackage)
                return
            }
        }
        selectedPackageSubject.onNext("unknown")
    }

    companion object {
        /**
         * Held in the companion object, so every receiver instance emits into this one subject. As
         * a PublishSubject, it gives each name only to subscribers present at that moment, and a
         * name emitted before anyone subscribes is lost.
         */
        private val selectedPackageSubject: PublishSubject<String> = PublishSubject.create<String>()
        fun getSelectedPackageSubject(): PublishSubject<String> = selectedPackageSubject
    }
}
