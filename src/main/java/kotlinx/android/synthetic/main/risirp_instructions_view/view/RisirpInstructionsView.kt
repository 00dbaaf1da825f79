package kotlinx.android.synthetic.main.risirp_instructions_view.view

import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import androidx.appcompat.widget.SwitchCompat
import com.talrono.mobile.R
import com.talrono.mobile.general.formkit.FormView

// Views of layout risirp_instructions_view, found by id on the view that shows it.

val View.insuranceSwitch: SwitchCompat
    get() = findViewById(R.id.insuranceSwitch)

val View.nextButton: Button
    get() = findViewById(R.id.nextButton)

val View.optionList: RadioGroup
    get() = findViewById(R.id.optionList)

val View.referenceForm: FormView
    get() = findViewById(R.id.referenceForm)
