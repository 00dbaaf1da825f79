package kotlinx.android.synthetic.main.row_status.view

import android.view.View
import android.widget.TextView
import com.talrono.mobile.R

// Views of layout row_status, found by id on the view that shows it.

val View.details: TextView
    get() = findViewById(R.id.details)

val View.statusText: TextView
    get() = findViewById(R.id.statusText)
