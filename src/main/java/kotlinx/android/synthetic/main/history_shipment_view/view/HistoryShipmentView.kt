package kotlinx.android.synthetic.main.history_shipment_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.talrono.mobile.R

// Views of layout history_shipment_view, found by id on the view that shows it.

val View.destinationView: TextView
    get() = findViewById(R.id.destinationView)

val View.notificationEnabledIcon: ImageView
    get() = findViewById(R.id.notificationEnabledIcon)

val View.number: TextView
    get() = findViewById(R.id.number)

val View.originView: TextView
    get() = findViewById(R.id.originView)

val View.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)
