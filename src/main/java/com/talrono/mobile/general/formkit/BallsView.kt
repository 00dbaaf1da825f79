/*
 * Draws a row of numbered BallIndicatorView steps with a selection marker under the current one.
 * setBallCount builds the row inside the container and puts spacer views between the balls, so
 * balls sit at even child indexes. Setting currentPage moves the marker and sets the balls before,
 * at and after that page to done, normal and unavailable. Tapping a ball that is done or normal
 * reports its zero-based index to the navigate listener.
 */
package com.talrono.mobile.general.formkit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.bindings.ResourceIds
import com.talrono.mobile.R
import logging.Logger
import app.util.removeLastView
import java.util.LinkedHashMap

class BallsView(context: Context, attrs: AttributeSet)
    : FrameLayout(context, attrs)
{

    var readyForAnimation = false
        set(value) {
            field = value

            // Passed on to every existing ball; balls added later keep their own default of false.
            for( i in 0 until ballCount ) {
                getBallView(i)?.readyForAnimation = value
            }
        }

    private var onNavigateListener : (Int) -> Unit = {}

    init {
        LayoutInflater.from(context).inflate(R.layout.balls_view, this)
    }

    /**
     * Children alternate ball, spacer, ball, so ball i sits at child 2*i; with three balls they
     * are at 0, 2 and 4.
     */
    private fun getBallView( idx: Int ) =
        (findCachedView(ResourceIds.container) as LinearLayout).getChildAt(idx * 2) as BallIndicatorView?

    private var ballCount = 0

    private var current = 0

    private fun onBallClicked( view: View) {
        val ball = (view as BallIndicatorView)
        Logger.log("ball ${ball.number} clicked")

        if( listOf(BallIndicatorView.State.DONE, BallIndicatorView.State.NORMAL).contains(ball.state) ) {
            // Ball numbers start at 1, so number 3 navigates to index 2.
            onNavigateListener( ball.number - 1 )
        }
    }

    private fun setCurrent(pIdx: Int) {

        current = pIdx

        // call again later if not rendered yet
        if( width == 0 ) {
            // Before layout the width is 0 and ball positions are unknown, so the call is retried
            // in a 1 ms post until the view is measured.
            postDelayed({ setCurrent( pIdx ) }, 1)
            return
        }

        // The marker only animates after it has been placed once at a positive x; the first
        // placement jumps.
        val anim = findCachedView(ResourceIds.selectionMarker)!!.x > 0f

        if (pIdx >= 0 && pIdx <= ballCount - 1) {

            val ball = getBallView(pIdx) ?: return

            // Centers the marker under the ball: ball x 100, width 40 and marker width 10 give 100
            // + 20 - 5 = 115.
            val pos = ball.x + ball.width / 2 - findCachedView(ResourceIds.selectionMarker)!!.width / 2

            if (!anim)
                findCachedView(ResourceIds.selectionMarker)!!.x = pos
            else {
                findCachedView(ResourceIds.selectionMarker)!!.animate().x(pos).start()
            }
        }

        // Runs even when pIdx is out of range, so -1 marks every ball unavailable.
        setDoneCount(pIdx)

    }

    private fun setDoneCount(count: Int) {

        for( v in 0 until ballCount ) {
            getBallView(v)?.let {
                when {
                    v < count -> BallIndicatorView.State.DONE
                    v == count -> BallIndicatorView.State.NORMAL
                    else -> BallIndicatorView.State.UNAVAILABLE
                }.also { s -> it.state = s }
            }
        }
    }

    /**
     * The post-decrement and post-increment keep ballCount in step. From 0 to 3, the first loop
     * leaves -1, and the second runs three times, numbering balls 1 to 3 and exiting with 3. From
     * 3 to 1, two trailing ball and spacer pairs are removed.
     */
    fun setBallCount(count: Int) {

        //remove redundant
        while (ballCount-- > count) {
            (findCachedView(ResourceIds.container) as LinearLayout).removeLastView()
            (findCachedView(ResourceIds.container) as LinearLayout).removeLastView()
        }

        //add missing views
        while (ballCount++ < count - 1) {
            //add spacer if there are already balls
            if ((findCachedView(ResourceIds.container) as LinearLayout).childCount > 0)
                // Passing the container as root attaches the spacer at once, while the ball below
                // is inflated unattached so it can be set up before addView.
                LayoutInflater.from(context).inflate(R.layout.ball_spacer_view, findCachedView(ResourceIds.container) as LinearLayout )
            //add new ball view
            LayoutInflater.from(context).inflate(R.layout.ball_indicator_view, findCachedView(ResourceIds.container) as LinearLayout, false)
                .apply {
                    this as BallIndicatorView
                    number = ballCount + 1
                    setOnClickListener { onBallClicked(it) }
                    (this@BallsView.findCachedView(ResourceIds.container) as LinearLayout).addView(this)
                }
        }
    }

    var currentPage: Int
        get() = current
        set(value) {
            // The getter returns the stored index even while setCurrent is still waiting for
            // layout.
            setCurrent(value)
        }

    fun setOnNavigateListener(listener: (Int) -> Unit) {
        onNavigateListener = listener
    }

    // >>>> view cache <<<<
    val viewCache = LinkedHashMap<Int, View>()

    /**Finds the view for the given identifier.
    And caches the element if there is a match*/
    fun findCachedView( resId: Int ) : View? {
        var returnView: View? = viewCache[resId]
        if ( returnView == null ) {
            returnView = findViewById( resId )
            if ( returnView != null ) {
                viewCache[resId] = returnView
            }
        }
        return returnView
    }
    // ^^^^ end view cache ^^^^^
}
