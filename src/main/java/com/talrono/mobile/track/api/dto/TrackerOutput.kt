/*
 * Groups the consignments a search found with the entries it did not find, and passes them between
 * Android components as a Parcelable. writeToParcel writes each list as its size followed by its
 * elements, consignments first. CREATOR reads each size, creates an ArrayList of that capacity and
 * reads that many elements through the element type's own CREATOR. Both sides must keep the same
 * list order.
 */
package com.talrono.mobile.track.api.dto

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class TrackerOutput(
        val consignment: List<Consignment> = emptyList(),
        val notFound: List<NotFound> = emptyList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackerOutput> = object : Parcelable.Creator<TrackerOutput> {
            override fun createFromParcel(source: Parcel): TrackerOutput {
                val consignmentSize = source.readInt()
                // With a size of 0 the repeat does nothing and the list stays empty.
                val consignmentList = ArrayList<Consignment>(consignmentSize)
                repeat(consignmentSize) {
                    consignmentList.add(Consignment.CREATOR.createFromParcel(source))
                }

                val notFoundSize = source.readInt()
                val notFoundList = ArrayList<NotFound>(notFoundSize)
                repeat(notFoundSize) {
                    notFoundList.add(NotFound.CREATOR.createFromParcel(source))
                }
                return TrackerOutput(consignmentList, notFoundList)
            }

            override fun newArray(size: Int): Array<TrackerOutput?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * For example, two consignments and no not-found entries write 2, then both consignments, then
     * 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(consignment.size)
        consignment.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(notFound.size)
        notFound.forEach {
            it.writeToParcel(dest, flags)
        }
    }

}
