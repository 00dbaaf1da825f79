package app.teltetix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.overview.TeltetixHistoryView
import ui.renderer.Renderer
import ui.renderer.RendererFactory

/**
 * viewType must stay 12 to match TeltetixHistoryItem.
 */
class TeltetixHistoryDelegate(private val listener: TeltetixHistoryListener) : RendererFactory<TeltetixHistoryItem> {
  override val viewType: Int = 12

  override fun createRenderer(context: Context, parent: ViewGroup): Renderer<TeltetixHistoryItem> {
    // The layout root must be a TeltetixHistoryView or the cast throws. The parent is not attached
    // during inflation.
    return (LayoutInflater.from(context).inflate(R.layout.teltetix_history_view, parent, false) as TeltetixHistoryView).apply {
      setListener(listener)
    }
  }
}
