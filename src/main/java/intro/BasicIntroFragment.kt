/*
 * Static intro page built only from resource ids. newInstance stores an image id and three string
 * ids in the arguments bundle under fixed keys, and bindViews reads them back to fill the section
 * title, image, title and message views.
 */
package intro

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.bindings.ResourceIds
import com.talrono.mobile.R

class BasicIntroFragment : BaseIntroFragment() {

    /**
     * Throws if the fragment has no arguments or if the key is missing, so instances must come
     * from newInstance, whose keys must match these.
     */
    private fun getIntArg(key: String): Int = arguments!![key] as Int

    override fun bindViews(view: View) {
        view.findViewById<TextView>(ResourceIds.sectionTitle).setText(getIntArg("key-section-title-res"))
        view.findViewById<ImageView>(ResourceIds.image).setImageResource(getIntArg("key-image-res"))
        view.findViewById<TextView>(ResourceIds.title).setText(getIntArg("key-title-res"))
        view.findViewById<TextView>(ResourceIds.message).setText(getIntArg("key-message-res"))
    }

    companion object Factory {

        fun newInstance(
            @DrawableRes imageRes: Int,
            @StringRes sectionTitleRes: Int,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int
        ): BasicIntroFragment {

            return BasicIntroFragment().apply {
                arguments = Bundle().apply {
                    putInt("key-image-res", imageRes)
                    putInt("key-section-title-res", sectionTitleRes)
                    putInt("key-title-res", titleRes)
                    putInt("key-message-res", messageRes)
                }
            }
        }
    }

    /**
     * Uses the same layout as the base class default.
     */
    override val layoutId: Int = R.layout.app_intro_screen
}
