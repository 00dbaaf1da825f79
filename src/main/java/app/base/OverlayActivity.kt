/*
 * Base for overlay screens. It supplies the overlay layout with rootView as its container and
 * routes the toolbar home button to navigateBack. It also shows the no-internet view when asked.
 * Subclasses hand in their content through setOverlayContent.
 */
package app.base

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.util.setPadding
import app.util.setVisible
import com.talrono.mobile.R
import kotlinx.android.synthetic.main.activity_overlay.noInternetView

abstract class OverlayActivity : BaseNetworkActivity() {

  override fun getContentLayoutRes(): Int = R.layout.activity_overlay

  /**
   * Returns null rather than throwing when rootView is missing or isn't a ViewGroup.
   */
  override fun getContainerView() =
      findViewById<View>(R.id.rootView) as? ViewGroup

  fun setOverlayContent(view: View) = attachContentView(view)

  /**
   * While the activity is finishing or destroyed, a home press goes to the superclass and
   * navigateBack isn't run.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val boolean = isFinishing || isDestroyed
    return when (item.itemId) {
      android.R.id.home     -> {
        if (!boolean) {
          navigateBack()
          true
        } else {
          super.onOptionsItemSelected(item)
        }
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  open fun navigateBack() = onBackPressed()

  override fun showNoInternetWarning(visible: Boolean) =
      noInternetView.setVisible(visible)

  /**
   * Unlike showNoInternetWarning, this only ever makes the view visible, and it also applies
   * setPadding to it.
   */
  override fun flashNoInternetWarning() {
    noInternetView.setVisible(true)
    noInternetView.setPadding()
  }
}
