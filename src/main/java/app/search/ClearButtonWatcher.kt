/*
 * After every edit, shows the clear button only while the field holds text and removes any error
 * from the input layout; the other two callbacks do nothing.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.material.textfield.TextInputLayout

class ClearButtonWatcher(private val textInputLayout: TextInputLayout, private val clearButton: View) :
    TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Null text counts as length zero, so the button is hidden then too.
        val visibility = if (s?.length ?: 0 == 0) View.GONE else View.VISIBLE
        clearButton.visibility = visibility
        textInputLayout.error = null
        textInputLayout.isErrorEnabled = false
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
