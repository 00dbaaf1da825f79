package kotlinx.android.synthetic.main.customise_shipment_view.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.InputLayout

// Views of layout customise_shipment_view, found by id on the view that shows it.

val View.nameEditText: EditText
    get() = findViewById(R.id.nameEditText)

val View.nameLayoutView: InputLayout
    get() = findViewById(R.id.nameLayoutView)

val View.saveButton: Button
    get() = findViewById(R.id.saveButton)
