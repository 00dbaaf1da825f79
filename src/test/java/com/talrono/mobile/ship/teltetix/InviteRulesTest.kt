package com.talrono.mobile.ship.teltetix

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.talrono.mobile.R
import com.talrono.mobile.info.countrypicker.ChooseCountryActivity
import com.talrono.mobile.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The wizard's rules through EditTeltetixActivity as the component builds it.
 */
@RunWith(RobolectricTestRunner::class)
class InviteRulesTest {

    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    private fun openWizard(): EditTeltetixActivity {
        app.launch(Intent().setClassName("com.talrono.mobile", EditTeltetixActivity::class.java.name), 500)
        return app.waitFor(EditTeltetixActivity::class.java)
    }

    /**
     * Leaving an untouched wizard closes it at once; after a change it asks first, and only "leave"
     * closes it.
     */
    @Test
    fun leavingWithChangesAsksToConfirm() {
        val untouched = openWizard()
        untouched.onBackPressed()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertTrue(untouched.isFinishing)

        val wizard = openWizard()
        app.click(R.id.pickup_country_layout)
        app.waitFor(ChooseCountryActivity::class.java)
        app.clickText("Netherlands")
        app.waitFor(EditTeltetixActivity::class.java)
        app.idle(500)

        wizard.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.idle(100)
        assertFalse(wizard.isFinishing)

        wizard.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(wizard.isFinishing)
    }
}
