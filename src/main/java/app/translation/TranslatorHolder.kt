/*
 * Wraps a list of Translator instances so they can be passed around as a single object.
 */
package app.translation

import app.translator.Translator

class TranslatorHolder(
    val translators: List<Translator>
)
