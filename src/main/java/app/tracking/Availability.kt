package app.tracking

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.Severity

/**
 * How a shipment is doing, named by the backend's severity codes. A label or icon of 0 means none.
 */
enum class Availability(val labelResId: Int, @ColorRes private val colorRes: Int, @DrawableRes private val iconRes: Int) {

    INFO(0, R.color.green, 0),
    ISSU(R.string.availability_issue, R.color.orange, R.drawable.v_status_error),
    CUST(R.string.availability_action, R.color.yellow, R.drawable.v_status_pending),
    ERRO(R.string.availability_error, R.color.red, R.drawable.v_status_error),
    NA(0, R.color.grey, 0);

    @ColorRes
    fun getColorRes(): Int = colorRes

    @DrawableRes
    fun getIconRes(): Int = iconRes

    companion object {

        /**
         * An unknown or missing severity is NA.
         */
        fun fromSeverity(severity: Severity?): Availability = when (severity) {
            Severity.INFO -> INFO
            Severity.ISSUE -> ISSU
            Severity.CUSTOMER_ACTION -> CUST
            Severity.ERROR -> ERRO
            else -> NA
        }
    }
}
