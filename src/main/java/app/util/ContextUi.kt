/*
 * Context extensions for status bar colour, colour lookup, layout direction and opening the app's
 * store page. Status bar changes take effect only when the context is an Activity on Lollipop or
 * later, and they are skipped when the bar already shows the target colour.
 */
package app.util

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat

@SuppressLint("NewApi")
fun Context.animateStatusBarColor(fromColorRes: Int, toColorRes: Int) {
    if (this is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
        this.window != null && this.window.statusBarColor != getColorCompat(toColorRes)
    ) {
        // ofArgb interpolates each channel separately, and on every frame the listener writes the
        // current value to the status bar.
        val colorAnimation =
            ValueAnimator.ofArgb(getColorCompat(fromColorRes), getColorCompat(toColorRes))
        colorAnimation.addUpdateListener { animator -> this.onAnimationUpdate(animator) }
        colorAnimation.start()
    }
}

/**
 * The cast holds because this listener is only attached after animateStatusBarColor has confirmed
 * an Activity.
 */
private fun Context.onAnimationUpdate(animation: ValueAnimator) {
    (this as Activity).window.statusBarColor = animation.animatedValue as Int
}

fun Context.getColorCompat(colorRes: Int) = ContextCompat.getColor(this, colorRes)

fun getColor(context: Context, colorRes: Int) = context.getColorCompat(colorRes)

fun Context.isRtl() = this.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

@SuppressLint("NewApi")
fun Context.applyStatusBarColor(colorRes: Int) {
    if (this is Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
        this.window != null && this.window.statusBarColor != this.getColorCompat(colorRes)
    ) {
        this.window.statusBarColor = this.getColorCompat(colorRes)
    }
}

fun Context.openPlayStore() {
    // Strips the flavour suffixes so every build points at the base listing, e.g. com.x.app.dev
    // becomes com.x.app.
    val appPackageName: String = applicationInfo.packageName.replace(".dev", "")
        .replace(".demo", "")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))

    // Outside an activity the store has to be opened in a new task
    if (this !is Activity) {
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }

    // When no store handler exists, the call does nothing.
    try {
        this.startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
        // No Google Play app found in device
    }
}
