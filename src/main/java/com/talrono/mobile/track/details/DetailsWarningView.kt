/*
 * Shows a colored warning banner for a shipment and fills in its description line. bindStatus
 * picks an icon, a message and a background color from the status and severity, checking the
 * branches in priority order. It then hands them to showWarning, which makes the view visible and
 * fills the icon, background, status icon tint and text. When no branch matches, the view is
 * hidden instead. Child views are looked up through findCachedViewById, which keeps each found
 * view in viewCache.
 */
package com.talrono.mobile.track.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.GroupCode
import com.talrono.mobile.track.domain.Severity
import app.util.getColorCompat
import app.util.textRes
import app.util.setVisible

class DetailsWarningView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        // Inflating into this view makes the layout's views its children, so findViewById can
        // reach them.
        LayoutInflater.from(context).inflate(R.layout.details_warning_view, this)
    }

    private fun showWarning(icon: Int, info: Int, colorResourceId: Int, isFedexShipment: Boolean) {
        setVisible(true)

        (findCachedViewById(R.id.warningIcon) as ImageView).setImageResource(icon)

        val colorValue = context.getColorCompat(colorResourceId)
        // The !! throws if the layout has no warningBackground view.
        findCachedViewById(R.id.warningBackground)!!.setBackgroundColor(colorValue)
        (findCachedViewById(R.id.statusIcon) as ImageView).setColorFilter(colorValue)

        // When the flag is set, the info resource is ignored and the contact link text replaces
        // it.
        if (isFedexShipment) {
            (findCachedViewById(R.id.warningTextView) as TextView).setContactLinkText(R.string.shipmentdetails_error_fedex_contact)
        } else {
            (findCachedViewById(R.id.warningTextView) as TextView).textRes = info
        }
    }
    fun bindStatus(status: GroupCode, severity: Severity, description: String?, isFedexShipment: Boolean) {
        // EXPIRED or ERROR is checked first, so a shipment that is EXPIRED with severity ISSUE
        // gets the error icon. NEW_SHIPMENT is reached only when no earlier branch matches, and it
        // always passes false for the flag.
        when {
            (status == GroupCode.EXPIRED || severity == Severity.ERROR) -> showWarning(R.drawable.v_detail_error, R.string.shipmentdetails_error_contact, R.color.yellow_light, isFedexShipment)
            (status == GroupCode.EXPIRING || (severity == Severity.ISSUE || severity == Severity.CUSTOMER_ACTION)) -> showWarning(R.drawable.v_detail_alert, R.string.shipmentdetails_issue_contact, R.color.yellow_light, isFedexShipment)
            (status == GroupCode.NEW_SHIPMENT) -> showWarning(R.drawable.v_detail_checkmark, R.string.shipmentdetails_newshipment_info, R.color.green_light, false)
            else -> {
                // The description text below is still set while the banner is hidden.
                setVisible(false)
            }
        }
        (findCachedViewById(R.id.descriptionTextView) as TextView).text = when (status) {
            // These three statuses replace the description argument with a fixed string, while
            // every other status shows description as given, including null.
            GroupCode.EXPIRING -> context.getString(R.string.shipmentdetails_error_fedex_expiring)
            GroupCode.EXPIRED -> context.getString(R.string.shipmentdetails_error_fedex_expired)
            GroupCode.NEW_SHIPMENT -> context.getString(R.string.shipmentdetails_warning_new_shipment)
            else -> description
        }
    }

    // caches child views by id so findViewById runs only once per id
    fun findCachedViewById(id: Int): View? {
        // Only non-null results are cached, so an id that is not found calls findViewById again on
        // every lookup.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
