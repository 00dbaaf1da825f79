/*
 * Shows a shipment's events as a vertical list and inserts a date header whenever the formatted
 * day changes. setData asks the injected loader for one shipment's events, with this view as
 * callback, and onEventsLoaded rebuilds the adapter contents from scratch.
 */
package com.talrono.mobile.track.details

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.TntApplication
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.shared.DateFormatter
import items.EventHeaderDelegate
import items.EventItem
import javax.inject.Inject
import ui.render.HeaderAdapterDelegate
import ui.render.HeaderRenderable
import ui.renderer.RendererAdapter
import app.ui.DividerItemDecoration
import app.ui.ShadowDecoration

class EventRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs), EventLoader.EventsCallback {

    private val adapter = RendererAdapter(context).apply {
        registerRendererFactory(EventHeaderDelegate())
        registerRendererFactory(HeaderAdapterDelegate())
    }
    @Inject
    lateinit var presenter: EventLoader

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(DividerItemDecoration(context))
        addItemDecoration(ShadowDecoration(context))
        // Injection runs during construction, so presenter is set before setData can use it.
        TntApplication.instance.appComponent.bindTrackDetails(this)
    }

    override fun onEventsLoaded(events: List<Event>) {
        adapter.clearItems()
        var day = ""
        var isFirst = true
        for (e in events) {
            val d = DateFormatter.formatEventDate(e)
            // Only consecutive events share a header. Days A, A, B give header A, two items,
            // header B, one item. Days A, B, A repeat header A.
            if (day != d) {
                adapter.addItem(HeaderRenderable(d))
                day = d
            }
            adapter.addItem(EventItem(e, isFirst))
            isFirst = false
        }
        // A full refresh is used because the whole list is replaced on every load.
        adapter.notifyDataSetChanged()
    }

    fun setData(id: Long) {
        presenter.loadEvents(this, id)
    }
}
