/*
 * Runs a swipeable intro in which a subclass supplies the pager adapter and an analytics event
 * group, and this base class wires up the pager, one indicator dot per page, and the close and
 * confirm buttons. Every page selection, including one made by hand at creation, repaints the dots
 * and shows confirm only on the last page. It also resets the animation of the page being left and
 * schedules the new page's animation after a delay. Navigation, skip and finish are reported to
 * the analytics group. Closing or confirming ends in exitIntro or completeIntro, which subclasses
 * may override.
 */
package app.intro

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics.Analytics2
import app.base.BaseNetworkActivity
import app.compat.ColorCompat
import app.util.setVisible
import com.talrono.mobile.R

abstract class IntroPagerActivity : BaseNetworkActivity(), ViewPager.OnPageChangeListener {
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private lateinit var viewPager: ViewPager
    private lateinit var pagerIndicator: ViewGroup
    private lateinit var indicatorDots: List<ImageView>
    private lateinit var closeButton: View
    private lateinit var confirmButton: View
    /**
     * Last recorded page, and null only until onCreate sets it; onPageSelected reads it as the
     * page being left before overwriting it.
     */
    private var currentPosition: Int? = null

    private lateinit var analyticsGroup: Analytics2.NavigationEvent


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPager = findViewById(R.id.viewPager)
        pagerIndicator = findViewById(R.id.pager_indicator)
        closeButton = findViewById(R.id.btn_close)
        confirmButton = findViewById(R.id.btn_confirm)

        closeButton.setOnClickListener { onCloseClicked(it) }
        confirmButton.setOnClickListener { onConfirmClicked(it) }

        // Runs before the adapter is created, so a subclass can read its extras inside
        // createAdapter.
        initExtras()
        setupViewPager()
        // Must follow setupViewPager because the dot count is the adapter's page count, and must
        // precede onPageSelected, which reads indicatorDots.
        createIndicatorDots()

        currentPosition = viewPager.currentItem
        analyticsGroup = createAnalyticsGroup()

        // Because currentPosition already equals this page, this call only paints the dots, sets
        // the buttons and schedules the start animation; it resets nothing and tracks no
        // navigation.
        onPageSelected(viewPager.getCurrentItem()) // called manually for time of creation
    }


    override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(this)
    }

    open fun initExtras() {}


    override fun getAppBarLayoutRes(): Int = 0

    override fun getContentLayoutRes(): Int = R.layout.view_pager_activity

    override fun getContainerView(): ViewGroup? = null


    abstract fun createAnalyticsGroup(): Analytics2.NavigationEvent

    abstract fun createAdapter(): PagerAdapter


    override fun showNoInternetWarning(show: Boolean) {
        // No internet warning message not visible in intro pager activity
    }


    //region Pager

    private fun setupViewPager() {
        viewPager.setAdapter(createAdapter())
        viewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        indicatorDots.forEachIndexed { index, img ->
            img.setImageDrawable(
                ColorCompat.getDrawable(
                    this,
                    if (index == position)
                        R.drawable.pager_indicator_selected
                    else
                        getInactiveIndicatorRes()
                )
            )
        }

        // Example with three pages: position 2 is the last, so confirm shows while the dots and
        // close button are hidden.
        updateButtonVisibility(isLastPage = position == indicatorDots.count() - 1)

        // The start is delayed by the intro animation delay so the page can settle before its
        // animation runs.
        viewPager.postDelayed(
            { onPageSettledDelayed(position) },
            resources.getInteger(R.integer.intro_animation_delay).toLong()
        )


        // Stop last page animations
        if (currentPosition != null && position != currentPosition) {
            (viewPager.adapter as? IntroPagerAdapter)?.getItem(currentPosition as Int)
                ?.resetAnimation()
        }


        // Tracking
        if ((currentPosition == null || position != currentPosition)) {
            // A first selection with no recorded page counts as coming from page 0.
            val from = currentPosition ?: 0

            // nextScreen is true for a forward move: going from 1 to 2 gives true, and going from
            // 2 back to 1 gives false.
            analyticsGroup.trackNavigate(
                toPageTitle = getPageTitle(position),
                fromPageTitle = getPageTitle(from),
                nextScreen = position > from
            )

            // Updated only after the reset and the tracking above, because both need the page
            // being left.
            currentPosition = position
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    private fun updateButtonVisibility(isLastPage: Boolean) {
        pagerIndicator setVisible !isLastPage
        closeButton setVisible !isLastPage
        confirmButton setVisible isLastPage
    }

    private fun onPageSettledDelayed(position: Int) {
        // Notify current page that it's active and should start it's animations
        (viewPager.adapter as? IntroPagerAdapter)
            ?.getItem(position)?.startAnimation()
    }
    //endregion

    //region Button pressed
    private fun onCloseClicked(v: View) {
        // Falls back to page 0 if no page has been recorded.
        val position = currentPosition ?: 0
        analyticsGroup.trackSkip(getPageTitle(position), position)

        exitIntro()
    }

    /**
     * Confirm is visible only on the last page, so this reports finishing rather than skipping.
     */
    private fun onConfirmClicked(v: View) {
        analyticsGroup.trackFinishedClick()

        completeIntro()
    }
    //endregion

    //region Indicator dots
    private fun createIndicatorDots() {
        val dots = mutableListOf<ImageView>()
        // With no adapter there are no dots, and onPageSelected then treats no position as the
        // last page.
        val pageCount = viewPager.adapter?.count ?: 0
        for (i in 0 until pageCount) {
            val dot = ImageView(this)
            // Every dot starts inactive; onPageSelected later marks the selected one.
            dot.setImageDrawable(ColorCompat.getDrawable(this, getInactiveIndicatorRes()))
            addIndicatorDot(dot)
            dots.add(dot)
        }

        indicatorDots = dots
    }

    private fun addIndicatorDot(dot: View) {
        val margin = resources.getDimensionPixelSize(R.dimen.pager_indicator_margin)

        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins go on both sides, so neighbouring dots sit two margins apart.
        lp.setMargins(margin, 0, margin, 0)

        pagerIndicator.addView(dot, lp)
    }

    /**
     * Subclasses can change the unselected dot; it is used both when the dots are created and on
     * every selection.
     */
    @DrawableRes
    open fun getInactiveIndicatorRes() = R.drawable.pager_indicator_grey
    //endregion

    //region Flow
    fun getPageTitle(position: Int): String =
        viewPager.adapter?.getPageTitle(position)?.toString() ?: "not set"

    /**
     * By default both skip and finish just close the activity; subclasses override them to handle
     * the two cases differently.
     */
    open fun exitIntro() {
        finish()
    }

    open fun completeIntro() {
        finish()
    }

    //endregion

    //region Back events and pager
    override fun onBackPressed() {
        // On the first page, back behaves normally; on any other page it moves one page back, and
        // the listener then fires onPageSelected.
        if (viewPager.currentItem == 0)
            super.onBackPressed()
        else
            viewPager.currentItem -= 1
    }
    //endregion
}
