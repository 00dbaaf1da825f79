/*
 * Runs the splash screen as a passive view that the SplashPresenter drives. onCreate sets the
 * layout, injects dependencies and attaches the presenter. The presenter then calls back through
 * the SplashView methods. playLogoAnimation plays the logo and reports when it has finished.
 * showChooseCountryView switches to the country picker and forwards button clicks to the
 * presenter. showLogoAnimation fades every view out and tints the background, then notifies the
 * presenter and closes the activity. skipAnimations cuts those timings to zero.
 */
package com.talrono.mobile.splash

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.analytics.AnalyticsScreen
import app.base.BaseNetworkActivity
import com.talrono.mobile.R
import androidx.core.view.ViewCompat
import javax.inject.Inject
import presentation.SplashPresenter
import presentation.SplashView
import app.util.FadeOutListener
import app.util.applyConstraintSet
import app.util.getColor

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseNetworkActivity(), SplashView {

    @Inject
    lateinit var presenter: SplashPresenter

    /**
     * When true, the logo delay and the exit transition take zero milliseconds; the fallback fade
     * still takes 1500 ms.
     */
    private var skipAnimations = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        activityComponent.injectSplash(this)
        presenter.attachView(this)
        currentScreen = AnalyticsScreen.SPLASH
    }

    override fun showLogoAnimation(colored: Boolean) {
        // With colored false, the background animates from TRANSPARENT to TRANSPARENT, so it stays
        // clear.
        animateTransition(if (colored) getColor(this, R.color.grey_dark) else TRANSPARENT) {
            presenter.onTransitionFinished()
        }
    }

    override fun playLogoAnimation() {
        // The finish callback is timed by this delay rather than by listening to the drawable, so
        // it fires after a fixed 2600 ms.
        val delayMillis = if (skipAnimations) 0L else 2600L
        val logoImageView = findViewById<ImageView>(R.id.circles)
        val drawable = logoImageView.drawable
        // AnimatedVectorDrawable is only checked from API 22 up. Other drawables fall through to
        // the AnimatedVectorDrawableCompat branch or the fade branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && drawable is AnimatedVectorDrawable) {
            drawable.start()
            // If the container is null, nothing is posted and the presenter never hears that the
            // logo finished.
            getContainerView()?.postDelayed({ onVectorAnimationDone() }, delayMillis)
        } else if (drawable is AnimatedVectorDrawableCompat) {
            drawable.start()
            getContainerView()?.postDelayed({ onCompatAnimationDone() }, delayMillis)
        } else {
            // Fallback for other drawables: fade the logo in from alpha 0 over a fixed 1500 ms,
            // whatever skipAnimations says.
            ViewCompat.setAlpha(findViewById<ImageView>(R.id.circles), 0f)
            findViewById<ImageView>(R.id.circles).animate().alpha(1f).setDuration(1500L).start()
            getContainerView()?.postDelayed({ onFadeAnimationDone() }, 1500L)
        }
    }

    override fun showCountry(country: String) {
        findViewById<Button>(R.id.confirmCountryButton).text = country
    }

    override fun showChooseCountryView() {
        findViewById<ConstraintLayout>(R.id.rootView).applyConstraintSet(R.layout.splash_choose_country)

        // Listeners are attached only once the choose-country constraints are applied.
        findViewById<Button>(R.id.confirmCountryButton).setOnClickListener(::onConfirmClicked)
        findViewById<Button>(R.id.changeCountryButton).setOnClickListener(::onChangeCountryClicked)
    }

    private fun onChangeCountryClicked(view: View) {
        presenter.onChangeCountryClicked()
    }

    private fun onConfirmClicked(view: View) {
        presenter.onConfirmClicked()
    }

    private fun onVectorAnimationDone() {
        presenter.onLogoAnimationFinished()
    }

    private fun onCompatAnimationDone() {
        presenter.onLogoAnimationFinished()
    }

    private fun onFadeAnimationDone() {
        presenter.onLogoAnimationFinished()
    }

    private fun animateTransition(endColor: Int, onEnd: () -> Unit) {
        val duration = if (skipAnimations) 0L else 300L

        // Fades the view out while moving it down by a quarter of the container height
        fun View.fadeOutAndDown(fadeDuration: Long, endAction: (() -> Unit)? = null) {
            // With a container height of 1200 px, views slide 300 px; with no container they slide
            // 30 / 4 = 7.5 px.
            val distance = (getContainerView()?.height ?: 30) / 4f
            val animator = animate()
            animator.alpha(0f)
            animator.translationYBy(distance)
            animator.setDuration(fadeDuration)
            animator.setInterpolator(AccelerateInterpolator())
            // Only the logo's call below passes endAction, so onEnd and finish run once, when the
            // logo's fade ends.
            if (endAction != null) {
                animator.setListener(object : FadeOutListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        endAction()
                    }
                })
            }
            animator.start()
        }

        listOf<View>(
            findViewById<TextView>(R.id.titleText),
            findViewById<Button>(R.id.changeCountryButton),
            findViewById<Button>(R.id.confirmCountryButton),
            findViewById<TextView>(R.id.subtitleText)
        ).forEach {
            it.fadeOutAndDown(duration)
        }

        findViewById<ImageView>(R.id.circles).fadeOutAndDown(duration) {
            onEnd()
            // finish followed by overridePendingTransition(0, 0) closes the splash without a
            // window animation.
            finish()
            overridePendingTransition(0, 0)
        }

        // ArgbEvaluator blends each colour channel, running in parallel with the fades over the
        // same duration.
        ValueAnimator.ofObject(ArgbEvaluator(), TRANSPARENT, endColor).apply {
            this.duration = duration
            addUpdateListener {
                getContainerView()?.setBackgroundColor(animatedValue as Int)
            }
        }.start()
    }

    override fun getContentLayoutRes(): Int = R.layout.splash

    override fun getContainerView(): ViewGroup? = findViewById<ConstraintLayout>(R.id.rootView)

    override fun getAppBarLayoutRes(): Int = 0
}
