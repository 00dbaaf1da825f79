/*
 * Builds suggestion rows from one layout and keeps a reference to each row it creates. A later
 * query or icon change is then pushed to every existing row, and new rows start with the latest
 * values.
 */
package app.address

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.talrono.mobile.R
import com.talrono.mobile.ship.address.LocationListItem
import com.talrono.mobile.ship.address.LocationSuggestionView
import ui.renderer.Renderer
import ui.renderer.RendererFactory

class AddressSuggestionAdapter : RendererFactory<LocationListItem> {

    override val viewType = 11
    /**
     * Grows by one entry for each created renderer; this class never removes entries.
     */
    private val views = mutableListOf<LocationSuggestionView>()
    private var icon = R.drawable.v_timeline_from
    private var query: String? = null

    override fun createRenderer(context: Context, parent: ViewGroup): Renderer<LocationListItem> {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.location_suggestion_view, parent, false) as LocationSuggestionView

        views += view

        view.setIcon(icon)
        // The query stays null until setQuery is first called, so rows created before then get no
        // query set.
        query?.let(view::setQuery)

        return view
    }

    fun setQuery(query: String) {
        this.query = query
        views.onEach { it.setQuery(query) }
    }

    fun setIcon(id: Int) {
        this.icon = id
        views.onEach { it.setIcon(id) }
    }
}
