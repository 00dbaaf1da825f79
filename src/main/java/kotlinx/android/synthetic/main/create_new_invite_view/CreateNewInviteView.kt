package kotlinx.android.synthetic.main.create_new_invite_view

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.talrono.mobile.R
import com.talrono.mobile.general.formkit.BallsView

// Views of layout create_new_invite_view, found by id on the activity that shows it.

val Activity.ball: BallsView
    get() = findViewById(R.id.ball)

val Activity.formContainer: FrameLayout
    get() = findViewById(R.id.formContainer)

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)
