/*
 * Holds the result of a search as either tracker output or an error, both optional, and moves it
 * between Android components as a Parcelable. Gson fills trackerOutput from the JSON key
 * "tracker.output". writeToParcel puts a presence flag before each nested object, and CREATOR
 * reads the flags and objects back in the same order, so the two must be changed together.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SearchResponse(
        @field:SerializedName("tracker.output") val trackerOutput: TrackerOutput? = null,
        val error: Error? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResponse> = object : Parcelable.Creator<SearchResponse> {
            override fun createFromParcel(source: Parcel): SearchResponse {
                // A 0 flag means the field was null and nothing follows it. Any other value means
                // the nested object's own data comes next.
                val trackerOutput = if (source.readInt() == 0) null else TrackerOutput.CREATOR.createFromParcel(source)
                val error = if (source.readInt() == 0) null else Error.CREATOR.createFromParcel(source)
                return SearchResponse(trackerOutput, error)
            }

            override fun newArray(size: Int): Array<SearchResponse?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.trackerOutput == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            trackerOutput.writeToParcel(parcel, flags)
        }
        if (this.error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
    }

}
