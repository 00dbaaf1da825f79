package kotlinx.android.synthetic.main.activity_overlay

import android.app.Activity
import android.widget.TextView
import com.talrono.mobile.R

// Views of layout activity_overlay, found by id on the activity that shows it.

val Activity.noInternetView: TextView
    get() = findViewById(R.id.noInternetView)
