package com.talrono.mobile.ship

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrono.mobile.MainActivity
import com.talrono.mobile.R
import com.talrono.mobile.ship.address.EnterAddressActivity
import com.talrono.mobile.ship.showquote.ShowQuoteActivity
import com.talrono.mobile.start.AppDriver
import java.io.File

/**
 * The quote screens driven through [app]: the quote tab, the address search, the package and the
 * offers.
 */
class QuoteDriver(val app: AppDriver = AppDriver()) {

    /**
     * Starts the app from its "get a quote" shortcut, which opens the quote tab.
     */
    fun openQuoteTab() {
        app.launch(Intent().setClassName("com.talrono.mobile", MainActivity::class.java.name).putExtra("app-shortcut-id", 1))
        app.waitFor(MainActivity::class.java)
        app.idle(1000)
    }

    /**
     * Opens the address screen from [row], types [text] and picks the suggestion [place].
     */
    fun chooseAddress(row: Int, text: String, place: String, screen: String? = null) {
        openAddress(row)
        type(text)
        screen?.let { app.screenshot(it) }
        app.clickText(place)
        app.waitFor(MainActivity::class.java)
        app.idle(1000)
    }

    fun openAddress(row: Int) {
        app.click(row)
        app.waitFor(EnterAddressActivity::class.java)
        app.idle(500)
    }

    fun type(text: String) {
        app.current.findViewById<EditText>(R.id.inputView).setText(text)
        app.waitUntil { it.findViewById<RecyclerView>(R.id.list_autocomplete).let { list -> list.isShown && list.childCount > 0 } }
        app.idle(500)
    }

    fun choosePackage(radio: Int) {
        app.current.findViewById<RadioButton>(radio).performClick()
        app.idle(500)
    }

    fun askQuote(screen: String? = null) {
        app.click(R.id.submitButton)
        app.waitFor(ShowQuoteActivity::class.java)
        app.idle(1000)
        screen?.let { app.screenshot(it) }
    }

    /**
     * Asks for a quote the form refuses, and gives the message it shows.
     */
    fun askRefusedQuote(): String {
        app.click(R.id.submitButton)
        return errorMessage()
    }

    /**
     * Waits for the quote form's error and gives its message.
     */
    fun errorMessage(): String {
        app.waitUntil { it.findViewById<View>(R.id.errorView).isShown }
        app.idle(1000)
        return texts(app.current.findViewById(R.id.errorView)).joinToString(" ")
    }

    /**
     * The shown texts of an offer card: title, transit days, currency and amount.
     */
    fun offer(card: Int): List<String> = texts(app.current.findViewById(card)).filter { it != "*" }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun back() {
        app.current.finish()
        app.waitFor(MainActivity::class.java)
        app.idle(500)
    }

    fun screenshot(dialog: Dialog, name: String) {
        val view = dialog.window!!.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
