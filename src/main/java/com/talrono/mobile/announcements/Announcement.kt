package com.talrono.mobile.announcements

/**
 * issuedAt is an ISO date-time string; content holds one entry per locale, or "all".
 */
data class Announcement(val issuedAt: String, val content: List<LocalizedContent>)
