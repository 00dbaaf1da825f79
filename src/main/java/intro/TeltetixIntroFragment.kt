/*
 * Intro page that renders a layout into the ViewTreeRenderView, sets the title and message, and
 * has the inherited lens magnify the invite-to-ship view 1.8 times at relative position 0.22, 0.1.
 * All setup happens in bindViews after the superclass reads the animation duration.
 */
package intro

import android.view.View
import android.widget.TextView
import app.bindings.ResourceIds
import com.talrono.mobile.R
import com.talrono.mobile.intro.ViewTreeRenderView

class TeltetixIntroFragment : AnimatedIntroFragment() {

    override val titleKey: String = "app_intro_title_teltetix"

    override fun bindViews(view: View) {
        super.bindViews(view)

        view.findViewById<ViewTreeRenderView>(ResourceIds.viewTreeRenderView)
            .layoutId = R.layout.feature_intro_teltetix_view

        view.findViewById<TextView>(ResourceIds.titleTextView).setText(R.string.app_intro_title_teltetix)
        view.findViewById<TextView>(ResourceIds.messageTextView).setText(R.string.app_intro_teltetix_text)

        setZoomDetail(
            ZoomDetail(
                viewId = R.id.inviteToShipView,
                zoomFactor = 1.8f,
                relativeHorizontalCenter = 0.22f,
                relativeVerticalCenter = 0.1f
            )
        )
    }
}
