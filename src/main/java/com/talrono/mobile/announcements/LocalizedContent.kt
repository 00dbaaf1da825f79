package com.talrono.mobile.announcements

/**
 * text may hold HTML links.
 */
data class LocalizedContent(val locale: String, val title: String, val text: String)
