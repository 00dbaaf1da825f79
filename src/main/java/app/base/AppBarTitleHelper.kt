/*
 * Holds an optional SimpleAppBar reference and sets its toolbar title from a string resource
 * formatted by toUpperCaseBold; setAppBar and clear swap the reference, and while none is set
 * setTitleRes does nothing.
 */
package app.base

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import app.util.toUpperCaseBold
import com.talrono.mobile.general.navigation.SimpleAppBar

class AppBarTitleHelper (private val context:Context) {
    private var appBar:SimpleAppBar? = null

    private fun currentToolbar():Toolbar? = appBar?.toolbar

    fun clear() {
        appBar = null
    }

    fun setAppBar(appBar: SimpleAppBar?) {
        this.appBar = appBar
    }

    fun setTitleRes(@StringRes titleRes: Int) {
        val toolbar = currentToolbar()
        toolbar?.let {
            it.title = context.getString(titleRes).toUpperCaseBold()
        }

    }
}
