/*
 * Repository contract over saved Teltetix records: saving data, streaming or finding stored
 * wrappers, refreshing a record's timestamp, and deleting it.
 */
package app.teltetix.form

import com.talrono.mobile.ship.teltetix.data.TeltetixData
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper
import io.reactivex.Flowable
import io.reactivex.Maybe

interface TeltetixRepository {

    fun save(teltetix: TeltetixData)
    fun getAll(): Flowable<List<TeltetixStorageWrapper>>
    fun updateTimestamp(teltetixId: Int)
    fun deleteById(teltetixId: Int)
    fun findById(teltetixId: Int): Maybe<TeltetixStorageWrapper>
}
