/*
 * Wraps the list of announcements; when built without one, the list is empty.
 */
package com.talrono.mobile.announcements

data class AnnouncementSet(val announcements: List<Announcement> = emptyList())
