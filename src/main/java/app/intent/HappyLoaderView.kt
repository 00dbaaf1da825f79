/*
 * Shows a loading panel of image, title and text. It starts with an empty entry, then after a
 * delay tells the injected presenter and begins cycling through a fixed list of tips.
 * showInitialContent posts a one-off callback, and that callback starts a loop in which each step
 * cross-fades to the next tip and reposts itself. stopRotation ends the loop by removing whichever
 * callback is pending. Child views are looked up through an id-to-view cache, and the loop carries
 * only the current index between steps.
 */
package app.intent

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseNetworkActivity
import app.bindings.ResourceIds
import app.util.FadeOutListener
import com.talrono.mobile.R
import java.util.Random
import javax.inject.Inject

class HappyLoaderView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Filled in by the component call in init, so it is set before any posted callback can reach
     * it.
     */
    @Inject
    internal lateinit var presenter: HappyLoaderPresenter

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Index into CONTENTS of the tip on screen or about to be shown; advance moves it before the
     * fade starts.
     */
    private var currentIndex = 0
    /**
     * These durations come from integer resources read once when the view is built, and
     * postDelayed and setDuration use them as milliseconds.
     */
    private var transitionTime = resources.getInteger(R.integer.transition_time)
    internal var fadeDuration = resources.getInteger(R.integer.happy_loader_fade)
    private var nextDelay = resources.getInteger(R.integer.happy_loader_next)
    private val random = Random()


    /**
     * The context must be a BaseNetworkActivity; with any other context the cast throws and the
     * view cannot be built.
     */
    init {
        (context as BaseNetworkActivity).activityComponent.injectMapView(this)

        orientation = VERTICAL
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // where findCachedViewById looks for them.
        LayoutInflater.from(context).inflate(R.layout.happy_loader_view, this)
    }

    private val rotateRunnable = Runnable { advance() }

    private val firstLoadRunnable = Runnable { onFirstLoadDelayed() }

    private fun advance() {
        // Wraps around: with the five entries, index 4 goes back to 0.
        currentIndex = (currentIndex + 1) % CONTENTS.size
        animateContentChange()
        // The next step is timed from the start of this fade, not its end, so a tip stays fully
        // shown for about nextDelay minus two fade durations.
        postDelayed(rotateRunnable, nextDelay.toLong())
    }

    /**
     * Fades the content block out, swaps in the entry at currentIndex once it is invisible, then
     * fades the block back in.
     */
    private fun animateContentChange() {
        (findCachedViewById(ResourceIds.happyLoaderContent) as LinearLayout)
            .animate()
            .alpha(0f)
            .setDuration(fadeDuration.toLong())
            .setListener(object : FadeOutListener() {
                // The fade-in clears the listener because the view's animator would otherwise keep
                // this one and run the swap again when the fade-in ends.
                override fun onAnimationEnd(animation: Animator) {
                    // Reads currentIndex when the fade-out ends, so the entry shown is whichever
                    // is current at that moment.
                    setContent(getContents()[currentIndex])
                    (findCachedViewById(ResourceIds.happyLoaderContent) as LinearLayout)
                        .animate()
                        .alpha(1f)
                        .setDuration(fadeDuration.toLong())
                        .setListener(null)
                        .start()
                }
            })
            .start()
    }

    private fun onFirstLoadDelayed() {
        // The presenter is told once per showInitialContent call, before the first rotation step.
        presenter.onDelayElapsed()
        startRandomRotation()
    }

    private fun startRandomRotation() {
        // The random start is advanced once before anything is shown: with five entries, a draw of
        // 4 shows index 0 first.
        currentIndex = random.nextInt(CONTENTS.size)
        advance()
    }

    private fun setContent(content: HappyLoaderContent) {
        (findCachedViewById(ResourceIds.happyLoaderImage) as ImageView).setImageResource(content.imageResId)
        (findCachedViewById(ResourceIds.happyLoaderTitle) as TextView).setText(content.titleResId)
        (findCachedViewById(ResourceIds.happyLoaderText) as TextView).setText(content.textResId)
    }

    /**
     * Public API
     */
    fun showInitialContent() {
        // The empty entry fills the image and both texts until the first tip appears.
        setContent(EMPTY_CONTENT)
        // This first-load callback is a separate runnable, not rotateRunnable; stopRotation
        // removes both.
        postDelayed(firstLoadRunnable, transitionTime.toLong())
    }

    fun stopRotation(){
        // Only the pending first-load callback and next step are removed. A fade that has already
        // started runs to its end.
        removeCallbacks(firstLoadRunnable)
        removeCallbacks(rotateRunnable)
    }

    // Looks the view up once and keeps it in the cache
    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // A missing id is not cached, so every later call for it searches the layout again.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    companion object {
        /**
         * Returns the array itself, not a copy.
         */
        fun getContents() = CONTENTS

        private val EMPTY_CONTENT = HappyLoaderContent(
            R.drawable.empty,
            R.string.empty,
            R.string.empty
        )

        /**
         * Sets the rotation order; advance walks these entries in sequence and wraps to the start.
         */
        private val CONTENTS = arrayOf(
            HappyLoaderContent(
                R.drawable.happy_loader_didyouknow_trex,
                R.string.track_loader_didyouknow,
                R.string.track_loader_didyouknow_trex
            ),
            HappyLoaderContent(
                R.drawable.v_happy_loader_notified,
                R.string.happy_loader_notified_title,
                R.string.app_intro_text_notifications

            ),
            HappyLoaderContent(
                R.drawable.happy_loader_getaquote,
                R.string.happy_loader_getaquote_title,
                R.string.happy_loader_getaquote_text
            ),
            HappyLoaderContent(
                R.drawable.v_happy_loader_share,
                R.string.happy_loader_share_title,
                R.string.happy_loader_share_text
            ),
            HappyLoaderContent(
                R.drawable.ic_happy_loader_fedex,
                R.string.happy_loader_fedex_title,
                R.string.happy_loader_fedex_text
            )
        )
    }
}
