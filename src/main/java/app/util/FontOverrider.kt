/*
 * Replaces Typeface's static default fonts by reflection so that text across the app draws in the
 * chosen font. applyLanguageFonts picks, by language code, either plain system typefaces or fonts
 * loaded from app assets, and hands each to a helper that writes the named static field. Each
 * helper catches and logs its own failure, so a missing asset or field leaves only that one font
 * unchanged.
 */
package app.util

import logging.Logger
import android.content.Context
import android.graphics.Typeface

private val lightFontFile = "MuseoSans_300.otf"
private val mediumFontFile = "MuseoSans_500.otf"
private val boldFontFile: String = "MuseoSans_700.otf"


internal fun Context.applyLanguageFonts(language: String) {
    Logger.i("Tweak fonts for %s", language)
    val languagesWhichCantApplyFonts = listOf("el", "vi", "uk")
    // For el, vi and uk the asset fonts are skipped and the system family is put back, normal or
    // bold.
    if (language in languagesWhichCantApplyFonts) {
        overrideTypeface("SANS_SERIF", Typeface.create(null as String?, Typeface.NORMAL))
        overrideTypeface("DEFAULT", Typeface.create(null as String?, Typeface.NORMAL))
        overrideTypeface("MONOSPACE", Typeface.create(null as String?, Typeface.NORMAL))
        overrideTypeface("DEFAULT_BOLD", Typeface.create(null as String?, Typeface.BOLD))
    } else {
        overrideFontFromAsset("SANS_SERIF", mediumFontFile)
        overrideFontFromAsset("DEFAULT", mediumFontFile)
        overrideFontFromAsset("MONOSPACE", lightFontFile)
        overrideFontFromAsset("DEFAULT_BOLD", boldFontFile)
    }
}

internal fun Context.overrideFontFromAsset(defaultFontNameToOverride: String, customFontFileNameInAssets: String) {
    try {
        val customFontTypeface = Typeface.createFromAsset(assets, customFontFileNameInAssets)
        // The name must match a static field on Typeface, such as DEFAULT_BOLD, because set with a
        // null receiver writes a static.
        val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontNameToOverride)
        defaultFontTypefaceField.isAccessible = true
        defaultFontTypefaceField.set(null, customFontTypeface)
    } catch (e: Exception) {
        Logger.w(e, "Cannot set custom font %s instead of %s", customFontFileNameInAssets, defaultFontNameToOverride)
    }
}

internal fun overrideTypeface(defaultFontNameToOverride: String, typeface: Typeface) {
    try {
        val defaultFontTypefaceField = Typeface::class.java.getDeclaredField(defaultFontNameToOverride)
        defaultFontTypefaceField.isAccessible = true
        defaultFontTypefaceField.set(null, typeface)
    } catch (e: Exception) {
        Logger.w(e, "Cannot set custom font %s instead of %s", typeface.toString(), defaultFontNameToOverride)
    }
}
