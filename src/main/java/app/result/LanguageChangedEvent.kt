package app.result

import java.util.Locale

/**
 * Posted once the resources use the new locale.
 */
class LanguageChangedEvent(val locale: Locale)
