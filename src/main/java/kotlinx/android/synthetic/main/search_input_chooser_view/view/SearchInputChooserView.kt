/*
 * Exposes the views of search_input_chooser_view as properties of any View. Each is found by
 * findViewById in the receiver's subtree on every read.
 */
package kotlinx.android.synthetic.main.search_input_chooser_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.talrono.mobile.R

// Views of layout search_input_chooser_view, found by id on the view that shows it.

val View.arrow_number: ImageView
    get() = findViewById(R.id.arrow_number)

val View.arrow_reference: ImageView
    get() = findViewById(R.id.arrow_reference)

val View.button_number: RadioButton
    get() = findViewById(R.id.button_number)

val View.button_reference: RadioButton
    get() = findViewById(R.id.button_reference)

/**
 * If the view with this id is not a RadioGroup, the read throws ClassCastException.
 */
val View.button_search_chooser: RadioGroup
    get() = findViewById(R.id.button_search_chooser)
