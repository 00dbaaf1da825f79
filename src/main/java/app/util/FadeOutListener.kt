package app.util

/**
 * The platform's empty Animator listener: subclasses override only the callbacks they need.
 */
typealias FadeOutListener = android.animation.AnimatorListenerAdapter
