/*
 * Exposes the views of login_view as properties of any View. Each read searches the receiver and
 * its descendants by id through findViewById, so the receiver must be the inflated login layout or
 * an ancestor of it. Results are not cached, so repeated reads repeat the search.
 */
package kotlinx.android.synthetic.main.login_view.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talrono.mobile.R
import com.talrono.mobile.general.customviews.InputLayout

// Views of layout login_view, found by id on the view that shows it.

val View.emailLayout: InputLayout
    get() = findViewById(R.id.emailLayout)

val View.emailText: EditText
    get() = findViewById(R.id.emailText)

val View.fbLoginButton: Button
    get() = findViewById(R.id.fbLoginButton)

val View.forgotButton: Button
    get() = findViewById(R.id.forgotButton)

val View.loginButton: Button
    get() = findViewById(R.id.loginButton)

val View.passwordLayout: InputLayout
    get() = findViewById(R.id.passwordLayout)

val View.passwordText: EditText
    get() = findViewById(R.id.passwordText)

val View.registerButton: Button
    get() = findViewById(R.id.registerButton)
