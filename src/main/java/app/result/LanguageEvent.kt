package app.result

/**
 * Asks for the app's language to change, e.g. "en-GB" or "en".
 */
class LanguageEvent(val language: String?)
