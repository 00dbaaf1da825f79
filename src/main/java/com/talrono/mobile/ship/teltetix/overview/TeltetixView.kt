/*
 * Once its children are inflated, makes its toolbar the hosting activity's support action bar,
 * titled with the page title in bold upper case.
 */
package com.talrono.mobile.ship.teltetix.overview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import app.base.BaseNetworkActivity
import app.util.toUpperCaseBold
import com.talrono.mobile.R

class TeltetixView(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs
) {
    /*
        lifecycle
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Throws ClassCastException if hosted by anything other than a BaseNetworkActivity.
        val activity = getContext() as BaseNetworkActivity
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = activity.getString(R.string.teltetix_page_title)
        // The title is set on the toolbar before the toolbar becomes the action bar.
        toolbar.title = title.toUpperCaseBold()
        activity.setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }
}
