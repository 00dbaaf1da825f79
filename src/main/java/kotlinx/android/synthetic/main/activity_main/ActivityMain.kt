/*
 * Exposes the views of activity_main as properties of any Activity. Each read calls findViewById
 * afresh and nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talrono.mobile.R

// Views of layout activity_main, found by id on the activity that shows it.

val Activity.bottomNavigationView: BottomNavigationView
    get() = findViewById(R.id.bottomNavigationView)

val Activity.mainContainer: LinearLayout
    get() = findViewById(R.id.mainContainer)

/**
 * An activity_overlay property has the same name, so importing both into one file makes a call
 * ambiguous.
 */
val Activity.noInternetView: TextView
    get() = findViewById(R.id.noInternetView)

val Activity.rootView: CoordinatorLayout
    get() = findViewById(R.id.rootView)
