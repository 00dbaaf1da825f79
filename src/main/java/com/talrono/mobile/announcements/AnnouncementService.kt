package com.talrono.mobile.announcements

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AnnouncementService {
    /**
     * The announcements for this platform (e.g. "android-29"), app version and locale (e.g. "en-US").
     */
    @GET("v1/announcements")
    fun getAnnouncements(
        @Query("platform") platform: String,
        @Query("version") version: String,
        @Query("locale") locale: String
    ): Single<AnnouncementSet>
}
