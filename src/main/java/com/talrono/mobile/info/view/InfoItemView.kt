/*
 * A list row that shows one LinkItem: an icon, a title, an optional explanation and an
 * external-link marker, with clicks passed on to the item. The init block inflates the layout into
 * the view itself and then sets fixed padding, a background and a selectable foreground. The "new"
 * label is toggled separately from setData.
 */
package com.talrono.mobile.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bindings.ResourceIds
import com.talrono.mobile.R
import app.ui.link.LinkItem
import app.util.setSelectableForeground
import app.util.setVisible

internal class InfoItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    var padding: Int = 0

    init {
        // The medium_margin value in pixels, applied to all four sides below.
        padding = context.resources.getDimensionPixelSize(R.dimen.medium_margin)

        setBackgroundResource(R.drawable.bg_list_item)
        setSelectableForeground()

        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.info_item_view, this)
        setPadding(padding, padding, padding, padding)
    }


    fun hideNewLabel(){
        findViewById<TextView>(ResourceIds.labelNew).setVisible(false)
    }

    fun showNewLabel(){
        findViewById<TextView>(ResourceIds.labelNew).setVisible(true)
    }


    fun setData(data : LinkItem){
        // Each call replaces the previous listener, so clicks go only to the item from the latest
        // setData.
        setOnClickListener {
            data.onClick(it)
        }

        // An iconId of 0 means there is no icon. GONE keeps the hidden icon from taking up space,
        // and the else branch makes it visible again if setData is called later with a real icon.
        if (data.iconId == 0) {
            findViewById<ImageView>(ResourceIds.icon).visibility = View.GONE
        }  else {
            findViewById<ImageView>(ResourceIds.icon).setImageResource(data.iconId)
            findViewById<ImageView>(ResourceIds.icon).visibility = View.VISIBLE
        }

        findViewById<TextView>(ResourceIds.title).text = data.text

        findViewById<ImageView>(ResourceIds.iconExternalLink).setVisible(data.isExternal)

        // Both null and empty explanations hide the field. For example, an empty string hides it.
        if ((data.explanation != null) && (data.explanation.isNotEmpty()) ) {
            findViewById<TextView>(ResourceIds.explanation).setVisible(true)
            findViewById<TextView>(ResourceIds.explanation).text = data.explanation
        }else {
            findViewById<TextView>(ResourceIds.explanation).setVisible(false)
        }
    }
}
