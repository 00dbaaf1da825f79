/*
 * Installs a Toolbar from the inflated layout as the support action bar of the hosting
 * AppCompatActivity, and offers helpers that set its logo and title or tint its icons, menu items
 * and text. onFinishInflate must assign toolbar before any other member reads it, because it is
 * lateinit and only set there. setLogo, setTitle, tintToolbar and onAttachedToWindow all depend on
 * that assignment.
 */
package com.talrono.mobile.general.navigation

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Window
import android.widget.ImageButton
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import app.util.childViews
import com.google.android.material.appbar.AppBarLayout
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R

class SimpleAppBar(context: Context, attrs: AttributeSet) : AppBarLayout(context, attrs) {

    /**
     * Assigned only in onFinishInflate; reading it before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
    /**
     * Holds the activity's window once attached, and stays null when the context is not an
     * AppCompatActivity.
     */
    private var window: Window? = null

    fun setLogo(@DrawableRes logoId: Int) = toolbar.setLogo(logoId)
    fun setTitle(title: CharSequence) = toolbar.setTitle(title)
    fun tintToolbar(@ColorInt color: Int) {
        // Deferred through post, so the tint runs on a later pass of the UI thread, after child
        // views added during the current setup can be present.
        toolbar.post {
            toolbar.childViews.forEach { view ->
                if (view is ImageButton) {
                    view.drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
                if (view is ActionMenuView) {
                    view.childViews.forEach {
                        if (it is ActionMenuItemView) {
                            // Menu items sit one level deeper, inside the ActionMenuView, so their
                            // background and every compound drawable get the same SRC_ATOP filter
                            // as the image buttons.
                            it.background?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                            // unused compound drawable slots are null
                            it.compoundDrawables.forEach { drawable ->
                                drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                            }
                        }
                    }
                }
            }

            toolbar.setTitleTextColor(color)
            toolbar.setSubtitleTextColor(color)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The context must be the activity itself; a wrapped context fails the check below and
        // leaves the action bar untouched.
        val activity = context

        if (activity is AppCompatActivity) {
            window = activity.window
            // Safe here because inflation, and therefore onFinishInflate, completes before the
            // view is attached.
            activity.setSupportActionBar(toolbar)

            activity.supportActionBar?.apply {
                // The argument is true for every activity except MainActivity, and for
                // MainActivity only while isAccountOrTeltetixView holds.
                setDisplayHomeAsUpEnabled(activity !is MainActivity || activity.isAccountOrTeltetixView())
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        toolbar = findViewById(R.id.toolbar)
    }
}
