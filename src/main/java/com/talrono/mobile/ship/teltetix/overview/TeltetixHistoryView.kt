/*
 * Renders one Teltetix history entry as a row showing company, contact, a relative or formatted
 * send date and a reference, with the dot view visible only when the reference is not blank.
 * render also sets up the toolbar's overflow menu. Its remove item shows a delete confirmation
 * whose callback hands the entry to the listener registered through setListener. clearMenu
 * replaces that menu with an empty one wherever removal should not be offered.
 */
package com.talrono.mobile.ship.teltetix.overview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import teltetix.HistoryDateFormat
import app.teltetix.TeltetixHistoryItem
import app.teltetix.TeltetixHistoryListener
import app.util.setVisible
import com.talrono.mobile.R
import ship.teltetix.TeltetixShare
import ui.renderer.Renderer
import java.util.Date
import org.joda.time.DateTime
import logging.Logger

class TeltetixHistoryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    Renderer<TeltetixHistoryItem> {
    private var listener: TeltetixHistoryListener? = null

    /**
     * Returns a string representation based on provided [date].
     *
     * @return "today" for sending dates from today 0:00 on, "yesterday" for sending dates
     * from yesterday 0:00 on or else the formatted date
     */
    private fun formatDate(date: Date): String {
        // Each bound is built from a fresh DateTime() in the default zone. If it is now day D
        // 15:00, D 08:00 gives "today", D-1 23:00 gives "yesterday" and D-2 gives the formatted
        // date; a future date also gives "today", since only the lower bounds are checked.
        val sendingDate = DateTime(date.time)
        return when {
            // today 0:00
            sendingDate >= DateTime().withTime(0, 0, 0, 0)
                ->
                context.getString(R.string.general_day_today)
            // yesterday 0:00
            sendingDate >= DateTime().minusDays(1).withTime(0, 0, 0, 0)
                ->
                context.getString(R.string.general_day_yesterday)

            else -> sendingDate.toString(HistoryDateFormat.formatter())
        }
    }

    private fun setupToolbar(data: TeltetixHistoryItem) {
        val overflowMenu = findViewById<Toolbar>(R.id.toolbar)
        // Inflating only into an empty menu keeps repeated render calls from adding the items a
        // second time.
        if (overflowMenu.menu.size() == 0) {
            overflowMenu.inflateMenu(R.menu.teltetix_history)
        }
        // Taps on the toolbar area are forwarded to this view's performClick, so the row's own
        // click handling fires there too.
        findViewById<Toolbar>(R.id.toolbar)
            .setOnClickListener { performClick() }
        // Replaced on every render, so the callback always captures the entry from the latest
        // render.
        findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.remove) {
                TeltetixShare.showDeleteConfirmation(
                    context
                ) { if (listener != null) listener!!.onItemSelected(data) }
            } else {
                Logger.i("Unexpected menu item clicked")
                // Returning false reports the item as not handled.
                return@setOnMenuItemClickListener false
            }
            true
        }
    }

    fun clearMenu() {
        findViewById<Toolbar>(R.id.toolbar).menu.clear()
        findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.empty)
    }

    override val view: View get() = this

    override fun render(data: TeltetixHistoryItem) {
        findViewById<TextView>(R.id.teltetix_history_company_name).text = data.company
        findViewById<TextView>(R.id.teltetix_history_contact).text = data.contact
        findViewById<TextView>(R.id.teltetix_history_date_time).text = formatDate(data.timestamp)
        findViewById<TextView>(R.id.teltetix_history_parcel_number).text = data.reference
        // Null, empty and whitespace-only references all hide the dot.
        findViewById<View>(R.id.dotView).setVisible(!data.reference.isNullOrBlank())
        setupToolbar(data)
    }

    fun setListener(listener: TeltetixHistoryListener) {
        this.listener = listener
    }
}
