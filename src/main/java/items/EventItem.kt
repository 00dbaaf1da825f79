package items

import android.util.Patterns
import com.talrono.mobile.track.domain.Event
import com.talrono.mobile.track.shared.DateFormatter
import ui.renderer.ListItem

/**
 * One row of the status list: the status text, and below it the time and place of the event. The
 * first (latest) event is highlighted.
 */
class EventItem(event: Event, val isStatusHighlighted: Boolean) : ListItem {

    /**
     * Same value as EventHeaderDelegate.viewType; DividerItemDecoration draws dividers between
     * rows of this type.
     */
    override val viewType: Int = 5

    val statusLine: String = event.statusDescription

    val statusDetailsLine: String = listOf(DateFormatter.formatEventTime(event), event.city, event.country)
        .filterNot { it.isNullOrBlank() }
        .joinToString(", ")

    val isVisible: Boolean = statusDetailsLine.isNotBlank()

    val isUrlDetails: Boolean = Patterns.WEB_URL.matcher(statusDetailsLine).find()
}
