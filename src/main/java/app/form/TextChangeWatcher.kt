/*
 * Turns TextWatcher into a single callback that gets the full text as a String after each change;
 * a null Editable arrives as an empty string.
 */
package app.form

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that receives callback on when the text has changed.
 */
open class TextChangeWatcher(private val onChange: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val s = editable?.toString() ?: ""
        onChange.invoke(s)
    }
}
