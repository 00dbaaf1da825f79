/*
 * "More" intro page that renders a screenshot of a layout inside a ViewTreeRenderView, selects the
 * More item of its bottom navigation, and sets the title and text. It also lets the inherited lens
 * magnify part of the fake bottom navigator, with everything set up in bindViews.
 */
package intro

import android.view.View
import android.widget.TextView
import app.bindings.ResourceIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talrono.mobile.R
import com.talrono.mobile.intro.ScreenShotRenderer
import com.talrono.mobile.intro.ViewTreeRenderView
import app.util.setTopMargin

class MoreIntroFragment : AnimatedIntroFragment() {

    override val titleKey: String = "app_intro_title_more"

    override fun bindViews(view: View) {
        // The superclass reads the animation duration used by the lens.
        super.bindViews(view)

        view.findViewById<ViewTreeRenderView>(ResourceIds.viewTreeRenderView)
            .layoutId = R.layout.feature_intro_teltetix_view

        // If the render view has no view tree yet, the safe calls skip selecting the navigation
        // item.
        view.findViewById<ViewTreeRenderView>(ResourceIds.viewTreeRenderView).viewTree
            ?.findViewById<BottomNavigationView>(ResourceIds.bottomNavigation)
            ?.selectedItemId = R.id.navMore

        // Scrolled to the bottom with no top margin, so the navigation bar stays visible in the
        // screenshot.
        view.findViewById<ScreenShotRenderer>(ResourceIds.screenShotRenderer).scrollToBottom = true
        view.findViewById<ScreenShotRenderer>(ResourceIds.screenShotRenderer).setTopMargin(0)
        view.findViewById<TextView>(ResourceIds.titleTextView).setText(R.string.app_intro_title_more)
        view.findViewById<TextView>(ResourceIds.messageTextView).setText(R.string.app_intro_more_text)

        // The lens magnifies 2.2 times at relative position 0.8, 0.3 of the fake bottom navigator.
        setZoomDetail(
            ZoomDetail(
                viewId = R.id.fakeBottomNavigator,
                zoomFactor = 2.2f,
                relativeHorizontalCenter = 0.8f,
                relativeVerticalCenter = 0.3f
            )
        )
    }
}
