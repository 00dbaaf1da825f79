/*
 * Storage contract for saved TeltetixStorageWrapper records keyed by an Int id: a Flowable of all
 * rows, a Maybe lookup by id, and plain insert, delete and timestamp calls.
 */
package app.teltetix.form

import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import io.reactivex.Flowable
import io.reactivex.Maybe
import java.util.Date

interface TeltetixDao {

    fun getAll(): Flowable<List<TeltetixStorageWrapper>>

    fun updateTimestamp(teltetixId: Int, newDate: Date)

    fun deleteById(teltetixId: Int)

    fun insert(storageWrapper: TeltetixStorageWrapper)

    fun findById(id: Int): Maybe<TeltetixStorageWrapper>
}
