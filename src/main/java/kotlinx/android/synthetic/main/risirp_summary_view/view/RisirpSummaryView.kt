package kotlinx.android.synthetic.main.risirp_summary_view.view

import android.view.View
import android.widget.Button
import com.talrono.mobile.R
import com.talrono.mobile.ship.teltetix.formscreens.SummaryFormView

// Views of layout risirp_summary_view, found by id on the view that shows it.

val View.nextButton: Button
    get() = findViewById(R.id.nextButton)

val View.summaryForm: SummaryFormView
    get() = findViewById(R.id.summaryForm)
