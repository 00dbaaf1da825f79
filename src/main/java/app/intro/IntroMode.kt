/*
 * Selects which screens the presenter shows: the app intro, unseen feature intros only, or all
 * enabled feature intros.
 */
package app.intro

enum class IntroMode {
    APP,
    FEATURE_UNSEEN_ONLY,
    FEATURE_ALL
}
