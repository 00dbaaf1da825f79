package com.talrono.mobile.general.customviews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talrono.mobile.R
import network.ConnectivityHelper

/**
 * Debug view that shows the no-internet message while the device is offline. Release builds remove
 * it when the activity starts.
 */
class ErrorSimulationView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun refresh() {
        text = if (ConnectivityHelper.isConnected(context)) "" else context.getString(R.string.general_no_internet)
    }
}
