package app.result

/**
 * Asks for the app's language to change to [language], a tag such as "en_GB", "nl-NL" or "en".
 */
class LanguageEvent(val language: String?)
