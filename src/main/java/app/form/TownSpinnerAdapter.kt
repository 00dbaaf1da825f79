/*
 * Adapts a list of towns for a spinner, with a non-selectable hint row placed before the towns.
 * Dropdown rows are coloured and spaced by position. The closed spinner shows the selected text in
 * its own layout.
 */
package app.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.util.getColor
import com.talrono.mobile.R

class TownSpinnerAdapter(context: Context, private val towns: List<String>) : ArrayAdapter<String>(
    context,
    R.layout.dropdown_view,
    listOf(context.getString(R.string.teltetix_select_a_city)) + towns
) {

    private val normalColor = getColor(context, R.color.grey_dark)
    private val selectedColor = getColor(context, R.color.blue_dark)

    /**
     * The hint row is grey and gets top spacing, and the last town gets bottom spacing. Example:
     * three towns make four rows, so position 3, equal to towns.size, is the last.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return super.getDropDownView(position, convertView, parent).apply {
            if (this is TextView) {
                setTextColor(if (position == 0) normalColor else selectedColor)
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    if (position == 0) R.drawable.space_8dp else 0,
                    0,
                    if (position == towns.size) R.drawable.space_8dp else 0
                )
            }
        }
    }

    /**
     * Reuses a recycled view when one is given instead of inflating a new one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return (convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_text_view, parent, false)).apply {
            if (this is TextView) {
                text = getItem(position)
            }
        }
    }

    /**
     * Disables the hint row so it cannot be picked from the dropdown.
     */
    override fun isEnabled(position: Int): Boolean = position > 0

    /**
     * False because isEnabled differs between rows.
     */
    override fun areAllItemsEnabled(): Boolean = false
}
