package kotlinx.android.synthetic.main.risirp_summary_form_view.view

import android.view.View
import android.widget.LinearLayout
import com.talrono.mobile.R
import com.talrono.mobile.general.formkit.FormView

// Views of layout risirp_summary_form_view, found by id on the view that shows it.

val View.detailsForm: FormView
    get() = findViewById(R.id.detailsForm)

val View.detailsWrapper: LinearLayout
    get() = findViewById(R.id.detailsWrapper)

val View.instructionsForm: FormView
    get() = findViewById(R.id.instructionsForm)

val View.receiverForm: FormView
    get() = findViewById(R.id.receiverForm)

val View.senderForm: FormView
    get() = findViewById(R.id.senderForm)
