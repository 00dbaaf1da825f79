/*
 * Builds an alert dialog body from an inflated layout whose text view shows a locale-based contact
 * link and reports each tap on that link through the analytics callbacks.
 */
package com.talrono.mobile.track.details

import app.analytics.NotificationCallbacks
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talrono.mobile.R
import app.ui.BaseDialog

class ContactInfoDialog(val analytics: NotificationCallbacks) : BaseDialog() {

    override fun configure(builder: AlertDialog.Builder, context: Context) {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_fedex_info, null)
        val tv = v.findViewById<View>(R.id.text) as TextView
        // The lambda is passed to the linkifier with the link, so each tap records one analytics
        // event.
        tv.setContactLinkText(R.string.shipmentdetails_fedex_dialog) { analytics.trackFedexLinkClick() }
        builder.setView(v)
    }

}
