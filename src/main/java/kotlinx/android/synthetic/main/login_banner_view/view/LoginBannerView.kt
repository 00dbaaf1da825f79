package kotlinx.android.synthetic.main.login_banner_view.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.talrono.mobile.R

// Views of layout login_banner_view, found by id on the view that shows it.

val View.buttonRegister: Button
    get() = findViewById(R.id.buttonRegister)

val View.closeButton: TextView
    get() = findViewById(R.id.closeButton)

val View.icon: ImageView
    get() = findViewById(R.id.icon)

val View.message: TextView
    get() = findViewById(R.id.message)

val View.title: TextView
    get() = findViewById(R.id.title)
