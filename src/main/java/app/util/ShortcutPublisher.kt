/*
 * Publishes three launcher shortcuts that reopen MainActivity with different shortcut intents,
 * doing so once per stored shortcut version. The value stored under app-shortcuts-version gates
 * the work and is set to 1 after the shortcut list is installed.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import storage.KeyValueStore
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R

class ShortcutPublisher(private val keyValueStore: KeyValueStore) {

    fun publish(context: Context) {
        // ShortcutManager and ShortcutInfo exist only from API 25, so older devices skip
        // publishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val version = keyValueStore.getInt("app-shortcuts-version")
            if (version < 1) {
                val quoteIntent = MainActivity
                    .createShortcutIntent(context,
                        1)
                // ShortcutInfo.Builder rejects an intent without an action, so each one is set to
                // ACTION_VIEW.
                quoteIntent.action = Intent.ACTION_VIEW
                // The ids quote, barcode and shipments identify the shortcuts, and ranks 1 to 3
                // set their order.
                val quoteShortcut = ShortcutInfo.Builder(context, "quote")
                    .setShortLabel(context.getString(R.string.force_touch_get_quote))
                    .setIcon(Icon.createWithResource(context, R.drawable.v_menu_booking))
                    .setIntent(quoteIntent)
                    .setRank(1)
                    .build()

                val barcodeIntent = MainActivity
                    .createShortcutIntent(context,
                        2)
                barcodeIntent.action = Intent.ACTION_VIEW
                val barcodeShortcut = ShortcutInfo.Builder(context, "barcode")
                    .setShortLabel(context.getString(R.string.force_touch_scan_barcode))
                    .setIcon(Icon.createWithResource(context, R.drawable.v_shortcut_scan_barcode))
                    .setIntent(barcodeIntent)
                    .setRank(2)
                    .build()

                val shipmentIntent = MainActivity
                    .createShortcutIntent(context,
                        3)
                shipmentIntent.action = Intent.ACTION_VIEW
                val shipmentShortcut = ShortcutInfo.Builder(context, "shipments")
                    .setShortLabel(context.getString(R.string.force_touch_shipment_details))
                    .setIcon(Icon.createWithResource(context, R.drawable.v_menu_tracking))
                    .setIntent(shipmentIntent)
                    .setRank(3)
                    .build()

                // setDynamicShortcuts replaces every dynamic shortcut the app has already
                // published with these three.
                context.getSystemService(ShortcutManager::class.java)
                    .setDynamicShortcuts(listOf(quoteShortcut, barcodeShortcut, shipmentShortcut))

                // Written last, so if anything above throws, the version stays below 1 and the
                // next call retries.
                keyValueStore.putInt("app-shortcuts-version", 1)
            }
        }
    }

}
