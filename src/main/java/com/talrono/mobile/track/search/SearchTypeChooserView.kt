/*
 * Two radio buttons choose between SearchType.CON and REF. The checked one is bolded with its
 * arrow shown, and the choice is passed to the listener. setTypeNoCallback changes the selection
 * from code without notifying the listener. A listener must be set before any user-driven check,
 * since the lateinit field is read without a guard.
 */
package com.talrono.mobile.track.search

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talrono.mobile.R
import com.talrono.mobile.track.domain.SearchType
import kotlinx.android.synthetic.main.search_input_chooser_view.view.*
import search.SearchTypeListener

class SearchTypeChooserView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var listener: SearchTypeListener
    private var notifyEnabled = true

    init {
        setOrientation(LinearLayout.VERTICAL)
        LayoutInflater.from(context).inflate(R.layout.search_input_chooser_view, this)
    }

    fun setTypeNoCallback(type: SearchType) {
        // Only CON maps to the number button. Every other type selects the reference button.
        val buttonId = if (type === SearchType.CON) R.id.button_number else R.id.button_reference
        if (button_search_chooser.getCheckedRadioButtonId() != buttonId) {
            // check() fires the buttons' change listeners right away, so the styling still updates
            // while this flag blocks the callback. The finally block restores the flag even if
            // check throws.
            notifyEnabled = false
            try {
                button_search_chooser.check(buttonId)
            } finally {
                notifyEnabled = true
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts with the number button styled as selected. The reference arrow is GONE here,
        // whereas later toggles use INVISIBLE.
        arrow_reference.setVisibility(View.GONE)
        button_number.setTypeface(button_number.getTypeface(), Typeface.BOLD)
        button_number.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                arrow_number.setVisibility(View.VISIBLE)
                button_number.setTypeface(button_number.getTypeface(), Typeface.BOLD)
                arrow_reference.setVisibility(View.INVISIBLE)
                button_reference.setTypeface(Typeface.DEFAULT)
                notifyListener(SearchType.CON)
            }
        }
        button_reference.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                arrow_number.setVisibility(View.INVISIBLE)
                button_number.setTypeface(Typeface.DEFAULT)
                arrow_reference.setVisibility(View.VISIBLE)
                button_reference.setTypeface(button_reference.getTypeface(), Typeface.BOLD)
                notifyListener(SearchType.REF)
            }
        }
    }

    fun setSearchTypeListener(listener: SearchTypeListener) {
        this.listener = listener
    }

    private fun notifyListener(searchType: SearchType) {
        if (!notifyEnabled) return
        listener.onSearchTypeSelected(searchType)
    }
}
