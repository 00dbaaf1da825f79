package app.result

import java.util.Locale

/**
 * Posted on the EventRelay once the app's language has changed to [locale].
 */
class LanguageChangedEvent(val locale: Locale)
