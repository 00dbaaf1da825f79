/*
 * Shows one numbered step ball that moves between unavailable, normal and done looks. Setting
 * state posts a transition to the view's message queue, and that transition swaps the ball image
 * and fades the number label. If readyForAnimation was true when the state changed and the device
 * is Lollipop or newer, an animated vector drawable plays first and the still image is set when it
 * ends. Otherwise the final image and label alpha are applied at once. Child views are looked up
 * through a small id-keyed cache.
 */
package com.talrono.mobile.general.formkit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.bindings.ResourceIds
import com.talrono.mobile.R
import app.form.AnimationEndListener
import app.form.VectorAnimationEndListener
import app.form.isAtLeastLollipop
import java.util.LinkedHashMap

class BallIndicatorView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Read when state changes, not when the posted transition runs, so changing it afterwards does
     * not alter a transition already queued.
     */
    var readyForAnimation = false
    var state : State = State.UNAVAILABLE
        set(value) {
            // Returning early means NORMAL to NORMAL never reaches the when, so the two NORMAL
            // branches only need to handle the DONE and UNAVAILABLE origins.
            if( state == value ) return
            val old = state
            val anim = readyForAnimation

            when {
                value == State.DONE -> post { animateToDone(anim) }
                value == State.UNAVAILABLE -> post { animateToUnavailable(anim) }

                value == State.NORMAL && old == State.DONE -> post { animateFromDoneToNormal(anim) }
                value == State.NORMAL && old == State.UNAVAILABLE -> post { animateFromUnavailableToNormal(anim) }
            }

            // The backing field is updated right away, before the posted transition runs, so reads
            // see the new state immediately.
            field = value
        }

    var number = 1
        set(value) {
            field = value
            (findCachedView(ResourceIds.numberLabel) as TextView).text = "$value"
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findCachedView(ResourceIds.ballImg)!!.isEnabled = false
    }

    @SuppressLint("NewApi")
    private fun animateIcon(asmId: Int, destId: Int, anim: Boolean) {

        // Both a Lollipop or newer device and the anim flag are needed to play the transition
        // drawable.
        if( isAtLeastLollipop && anim ) {
            (findCachedView(ResourceIds.ballImg) as ImageView).setImageResource(asmId)
            val drawable = (findCachedView(ResourceIds.ballImg) as ImageView).drawable
            when( drawable ) {
                is AnimatedVectorDrawable -> {
                    drawable.start()

                    // Once the animation ends, the callback replaces it with the static destId
                    // drawable, so the ball ends on that image.
                    drawable.registerAnimationCallback( AnimationEndListener {
                        (findCachedView(ResourceIds.ballImg) as ImageView).setImageResource(destId)
                    } )
                }
                is AnimatedVectorDrawableCompat -> {
                    drawable.start()
                    // Same handling for the support library drawable type.
                    drawable.registerAnimationCallback( VectorAnimationEndListener {
                        (findCachedView(ResourceIds.ballImg) as ImageView).setImageResource(destId)
                    } )
                }
            }
        }
        else {
            (findCachedView(ResourceIds.ballImg) as ImageView).setImageResource(destId)
        }
    }

    private fun animateLabel( enabled: Boolean, anim: Boolean ) {

        if( isAtLeastLollipop && anim ) {
            if (enabled) {
                if (findCachedView(ResourceIds.numberLabel)!!.alpha < 1f)
                    // Fading in waits 600 ms and is skipped when the label is already fully
                    // visible.
                    findCachedView(ResourceIds.numberLabel)!!.animate().alpha(1f).setStartDelay(600).start()
            } else {
                if (findCachedView(ResourceIds.numberLabel)!!.alpha > 0f) {
                    // animate() returns the view's shared ViewPropertyAnimator, so the 600 ms
                    // delay from an earlier fade-in would carry over, and it is reset to 0 here.
                    findCachedView(ResourceIds.numberLabel)!!.animate()
                        .setStartDelay( 0 )
                        .alpha(0f)
                        .start()
                }
            }
        }
        else {
            // Without animation the alpha is set directly: DONE gives 0 and the other states give
            // 1.
            findCachedView(ResourceIds.numberLabel)!!.alpha = if (enabled) 1f else 0f
        }
    }

    private fun animateToUnavailable( anim: Boolean ) {
        animateLabel(true, anim)
        animateIcon( R.drawable.ball_blue_to_grey, R.drawable.v_ball_disabled, anim )
    }
    private fun animateToDone( anim: Boolean ) {
        animateLabel(false, anim)
        animateIcon( R.drawable.ball_blue_to_green, R.drawable.v_ball_checked, anim )
    }
    private fun animateFromUnavailableToNormal( anim: Boolean ) {
        animateLabel(true, anim)
        animateIcon( R.drawable.ball_grey_to_blue, R.drawable.v_ball_normal, anim )
    }
    private fun animateFromDoneToNormal( anim: Boolean ) {
        animateLabel(true, anim)
        animateIcon( R.drawable.ball_green_to_blue, R.drawable.v_ball_normal, anim )
    }

    enum class State {
        UNAVAILABLE, NORMAL, DONE
    }

    // >>>> view cache <<<<
    val viewCache = LinkedHashMap<Int, View>()

    /**Finds the view for the given identifier.
    And caches the element if there is a match*/
    fun findCachedView( resId: Int ) : View? {
        // Only non-null lookups are stored, so an id that is not found is searched with
        // findViewById again on every call.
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
