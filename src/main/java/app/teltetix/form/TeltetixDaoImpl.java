/*
 * Persists wrapper records, each holding an int id, a timestamp and a nested structure of contact
 * details, addresses, account and preference values, as flat rows of one SQLite table through
 * Room. A write spreads one wrapper over 41 bound positions, and each read rebuilds the nested
 * objects column by column, turning a group whose columns are all NULL back into null. Insert,
 * timestamp update and delete run synchronously, each in its own transaction. The two reads are
 * lazy RxJava sources that query only when subscribed. Both readers repeat the same
 * column-to-object mapping, so any schema change must reach the insert text, its bind positions
 * and both readers together.
 */
package app.teltetix.form;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrono.mobile.ship.teltetix.data.AccountSpec;
import com.talrono.mobile.ship.teltetix.data.Address;
import com.talrono.mobile.ship.teltetix.data.AddressAndContactDetails;
import com.talrono.mobile.ship.teltetix.data.ContactDetails;
import com.talrono.mobile.ship.teltetix.data.TeltetixAdditionalInfo;
import com.talrono.mobile.ship.teltetix.data.TeltetixData;
import com.talrono.mobile.ship.teltetix.data.TeltetixServicePreferences;
import com.talrono.mobile.ship.teltetix.data.TeltetixStorageWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

import converters.DateConverters;

/**
 * Stores TeltetixStorageWrapper objects in the single table teltetix. The nested TeltetixData is
 * flattened into that one row. Collection fields carry the col_ prefix, delivery fields del_, and
 * the fields of data.getReceiver() recv_. The bare column receiver is a different value: it holds
 * AccountSpec.getReceiver() and has nothing to do with the recv_ group. Any change to one of them
 * must keep the two apart in the insert, in getAll and in findById.
 */
public final class TeltetixDaoImpl implements TeltetixDao {
    /**
     * The Room database that every statement and query here runs against. It also supplies the
     * transactions the write methods open and the table-change tracking that lets getAll's
     * Flowable query again after a write.
     */
    private final RoomDatabase database;

    /**
     * One converter instance serves both directions: toTimestamp when binding the insert and the
     * update, and toDate when rebuilding rows. The long it produces is what gets stored and what
     * getAll sorts on, so the newest-first order follows the converter's numbers.
     */
    private final DateConverters dateConverter = new DateConverters();

    /**
     * Holds the INSERT text and the routine that spreads one wrapper over positions 1 to 41. It is
     * built once in the constructor and used only by insert.
     */
    private final EntityInsertionAdapter<TeltetixStorageWrapper> insertionAdapter;

    /**
     * Reusable compiled statement behind updateTimestamp. Each call acquires it, binds fresh
     * values over the old ones and hands it back in a finally block, so acquire and release must
     * stay paired on every path.
     */
    private final SharedSQLiteStatement updateAdapter;

    /**
     * Reusable compiled statement behind deleteById, with the same acquire, bind and release cycle
     * as the update statement.
     */
    private final SharedSQLiteStatement deleteAdapter;

    /**
     * Only wires the three statement holders to the given database. The anonymous subclasses
     * supply SQL text and, for the insert, the binding logic; no row is read or written until one
     * of the DAO methods is called.
     */
    public TeltetixDaoImpl(RoomDatabase database) {
        // Kept for the whole life of the DAO, because the writers, the Flowable and the Maybe all
        // reach the database through this one field.
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TeltetixStorageWrapper>(database) {
            @Override
            public String createQuery() {
                // The VALUES placeholders line up one to one with the column list, and bind below
                // fills them by those same positions, so adding, removing or reordering a column
                // means editing the list, the placeholder count and every bind index together.
                // nullif(?, 0) writes an id of 0 as NULL and any other id unchanged: id 7 is
                // stored as 7, id 0 as NULL. INSERT OR ABORT makes a constraint conflict fail the
                // statement with an exception rather than replacing or skipping the row.
                return "INSERT OR ABORT INTO `teltetix` (`id`,`timestamp`,`senderShipmentInfo`,`receiver`,`col_companyName`,`col_contactName`,`col_telephoneNumber`,`col_emailAddress`,`col_vatNumber`,`col_countryCode`,`col_postCode`,`col_city`,`col_addressLine1`,`col_addressLine2`,`col_addressLine3`,`del_companyName`,`del_contactName`,`del_telephoneNumber`,`del_emailAddress`,`del_vatNumber`,`del_countryCode`,`del_postCode`,`del_city`,`del_addressLine1`,`del_addressLine2`,`del_addressLine3`,`reference`,`deliveryInstructions`,`insurance`,`service`,`recv_companyName`,`recv_contactName`,`recv_telephoneNumber`,`recv_emailAddress`,`recv_vatNumber`,`recv_countryCode`,`recv_postCode`,`recv_city`,`recv_addressLine1`,`recv_addressLine2`,`recv_addressLine3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TeltetixStorageWrapper value) {
                // The int id is bound as a long at position 1. The SQL's nullif then turns a 0
                // into NULL before it reaches the id column.
                stmt.bindLong(1, value.getId());
                // The date passes through the shared converter. Whenever the converter returns
                // null, the timestamp column is written as SQL NULL instead of a number.
                final Long timestamp = dateConverter.toTimestamp(value.getTimestamp());
                if (timestamp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, timestamp);
                }
                // Positions 3 to 41 all come from this nested object. When it is null, the final
                // else branch writes NULL to every one of them, and only id and timestamp carry
                // values.
                final TeltetixData data = value.getData();
                if (data != null) {
                    // Position 3 holds the sender shipment info as text, or NULL when absent. The
                    // readers rebuild it from this column alone.
                    if (data.getSenderShipmentInfo() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, data.getSenderShipmentInfo());
                    }
                    // Position 4 is filled from the account. A null account and an account whose
                    // receiver is null both write NULL here. The readers then build no AccountSpec
                    // at all, so an account with a null receiver comes back as a null account.
                    final AccountSpec account = data.getAccount();
                    if (account != null) {
                        if (account.getReceiver() == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, account.getReceiver());
                        }
                    } else {
                        stmt.bindNull(4);
                    }
                    // Positions 5 to 15 describe the collection details: 5 to 9 the contact and 10
                    // to 15 the address. Each half falls back to NULL on its own. For example,
                    // collection details with an address but no contact write NULL at 5 to 9 and
                    // the address strings at 10 to 15.
                    final AddressAndContactDetails collectionDetails = data.getCollectionDetails();
                    if (collectionDetails != null) {
                        // A null contact inside non-null collection details is allowed. The else
                        // branch further down covers it by writing NULL at 5 to 9.
                        final ContactDetails collectionContact = collectionDetails.getContactDetails();
                        if (collectionContact != null) {
                            // Each string field is tested and bound separately, so a null company
                            // name becomes NULL while the other four contact fields still keep
                            // their text. The same five-field pattern repeats for delivery at 16
                            // to 20 and for the receiver at 31 to 35.
                            if (collectionContact.getCompanyName() == null) {
                                stmt.bindNull(5);
                            } else {
                                stmt.bindString(5, collectionContact.getCompanyName());
                            }
                            if (collectionContact.getContactName() == null) {
                                stmt.bindNull(6);
                            } else {
                                stmt.bindString(6, collectionContact.getContactName());
                            }
                            if (collectionContact.getTelephoneNumber() == null) {
                                stmt.bindNull(7);
                            } else {
                                stmt.bindString(7, collectionContact.getTelephoneNumber());
                            }
                            if (collectionContact.getEmailAddress() == null) {
                                stmt.bindNull(8);
                            } else {
                                stmt.bindString(8, collectionContact.getEmailAddress());
                            }
                            if (collectionContact.getVatNumber() == null) {
                                stmt.bindNull(9);
                            } else {
                                stmt.bindString(9, collectionContact.getVatNumber());
                            }
                        } else {
                            // With no contact, all five contact positions become NULL. The readers
                            // cannot tell this apart from a contact whose five fields were all
                            // null: both read back as a null contact.
                            stmt.bindNull(5);
                            stmt.bindNull(6);
                            stmt.bindNull(7);
                            stmt.bindNull(8);
                            stmt.bindNull(9);
                        }
                        final Address collectionAddress = collectionDetails.getAddress();
                        if (collectionAddress != null) {
                            // Each address field is bound as text or NULL on its own, so a partial
                            // address such as only a city keeps that value while the other five
                            // positions are NULL.
                            if (collectionAddress.getCountryCode() == null) {
                                stmt.bindNull(10);
                            } else {
                                stmt.bindString(10, collectionAddress.getCountryCode());
                            }
                            if (collectionAddress.getPostCode() == null) {
                                stmt.bindNull(11);
                            } else {
                                stmt.bindString(11, collectionAddress.getPostCode());
                            }
                            if (collectionAddress.getCity() == null) {
                                stmt.bindNull(12);
                            } else {
                                stmt.bindString(12, collectionAddress.getCity());
                            }
                            if (collectionAddress.getAddressLine1() == null) {
                                stmt.bindNull(13);
                            } else {
                                stmt.bindString(13, collectionAddress.getAddressLine1());
                            }
                            if (collectionAddress.getAddressLine2() == null) {
                                stmt.bindNull(14);
                            } else {
                                stmt.bindString(14, collectionAddress.getAddressLine2());
                            }
                            if (collectionAddress.getAddressLine3() == null) {
                                stmt.bindNull(15);
                            } else {
                                stmt.bindString(15, collectionAddress.getAddressLine3());
                            }
                        } else {
                            // With no address, positions 10 to 15 are set to NULL, matching the
                            // rule the readers use to return a null Address.
                            stmt.bindNull(10);
                            stmt.bindNull(11);
                            stmt.bindNull(12);
                            stmt.bindNull(13);
                            stmt.bindNull(14);
                            stmt.bindNull(15);
                        }
                    } else {
                        // Absent collection details clear the whole block: all eleven positions
                        // from 5 to 15 become NULL, and the readers later return null for this
                        // group.
                        stmt.bindNull(5);
                        stmt.bindNull(6);
                        stmt.bindNull(7);
                        stmt.bindNull(8);
                        stmt.bindNull(9);
                        stmt.bindNull(10);
                        stmt.bindNull(11);
                        stmt.bindNull(12);
                        stmt.bindNull(13);
                        stmt.bindNull(14);
                        stmt.bindNull(15);
                    }
                    // Positions 16 to 26 hold the delivery details, laid out exactly like the
                    // collection block but shifted by 11. The contact takes 16 to 20 and the
                    // address 21 to 26.
                    final AddressAndContactDetails deliveryDetails = data.getDeliveryDetails();
                    if (deliveryDetails != null) {
                        // A delivery contact may be null even when the delivery details themselves
                        // are not. The else branch below then writes NULL at 16 to 20.
                        final ContactDetails deliveryContact = deliveryDetails.getContactDetails();
                        if (deliveryContact != null) {
                            if (deliveryContact.getCompanyName() == null) {
                                stmt.bindNull(16);
                            } else {
                                stmt.bindString(16, deliveryContact.getCompanyName());
                            }
                            if (deliveryContact.getContactName() == null) {
                                stmt.bindNull(17);
                            } else {
                                stmt.bindString(17, deliveryContact.getContactName());
                            }
                            if (deliveryContact.getTelephoneNumber() == null) {
                                stmt.bindNull(18);
                            } else {
                                stmt.bindString(18, deliveryContact.getTelephoneNumber());
                            }
                            if (deliveryContact.getEmailAddress() == null) {
                                stmt.bindNull(19);
                            } else {
                                stmt.bindString(19, deliveryContact.getEmailAddress());
                            }
                            if (deliveryContact.getVatNumber() == null) {
                                stmt.bindNull(20);
                            } else {
                                stmt.bindString(20, deliveryContact.getVatNumber());
                            }
                        } else {
                            // With no delivery contact, positions 16 to 20 are set to NULL while
                            // the delivery address can still fill 21 to 26.
                            stmt.bindNull(16);
                            stmt.bindNull(17);
                            stmt.bindNull(18);
                            stmt.bindNull(19);
                            stmt.bindNull(20);
                        }
                        // The delivery address fields go to 21 to 26 in the same country, post
                        // code, city and three-line order used for the collection address.
                        final Address deliveryAddress = deliveryDetails.getAddress();
                        if (deliveryAddress != null) {
                            if (deliveryAddress.getCountryCode() == null) {
                                stmt.bindNull(21);
                            } else {
                                stmt.bindString(21, deliveryAddress.getCountryCode());
                            }
                            if (deliveryAddress.getPostCode() == null) {
                                stmt.bindNull(22);
                            } else {
                                stmt.bindString(22, deliveryAddress.getPostCode());
                            }
                            if (deliveryAddress.getCity() == null) {
                                stmt.bindNull(23);
                            } else {
                                stmt.bindString(23, deliveryAddress.getCity());
                            }
                            if (deliveryAddress.getAddressLine1() == null) {
                                stmt.bindNull(24);
                            } else {
                                stmt.bindString(24, deliveryAddress.getAddressLine1());
                            }
                            if (deliveryAddress.getAddressLine2() == null) {
                                stmt.bindNull(25);
                            } else {
                                stmt.bindString(25, deliveryAddress.getAddressLine2());
                            }
                            if (deliveryAddress.getAddressLine3() == null) {
                                stmt.bindNull(26);
                            } else {
                                stmt.bindString(26, deliveryAddress.getAddressLine3());
                            }
                        } else {
                            // With no delivery address, positions 21 to 26 are set to NULL, and a
                            // delivery group that still has a contact keeps its values at 16 to
                            // 20.
                            stmt.bindNull(21);
                            stmt.bindNull(22);
                            stmt.bindNull(23);
                            stmt.bindNull(24);
                            stmt.bindNull(25);
                            stmt.bindNull(26);
                        }
                    } else {
                        // Absent delivery details write NULL at all eleven positions from 16 to
                        // 26.
                        stmt.bindNull(16);
                        stmt.bindNull(17);
                        stmt.bindNull(18);
                        stmt.bindNull(19);
                        stmt.bindNull(20);
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                        stmt.bindNull(25);
                        stmt.bindNull(26);
                    }
                    // Positions 27 and 28 take the reference and the delivery instructions, each
                    // as text or NULL. When the additional information object is null, both become
                    // NULL.
                    final TeltetixAdditionalInfo additionalInformation = data.getAdditionalInformation();
                    if (additionalInformation != null) {
                        if (additionalInformation.getReference() == null) {
                            stmt.bindNull(27);
                        } else {
                            stmt.bindString(27, additionalInformation.getReference());
                        }
                        if (additionalInformation.getDeliveryInstructions() == null) {
                            stmt.bindNull(28);
                        } else {
                            stmt.bindString(28, additionalInformation.getDeliveryInstructions());
                        }
                    } else {
                        // A null additional information object and one whose two strings are both
                        // null write the same pair of NULLs. Both read back as null.
                        stmt.bindNull(27);
                        stmt.bindNull(28);
                    }
                    // Position 29 stores insurance as 1 for true and 0 for false. A boolean always
                    // yields a number here, so a non-null TeltetixServicePreferences always puts 1
                    // or 0 in insurance, even when service is null. Insurance is left NULL only
                    // when getServicePreferences() is null.
                    final TeltetixServicePreferences servicePreferences = data.getServicePreferences();
                    // A worked case: preferences with insurance true and service null bind 1 at 29
                    // and NULL at 30. On reading, the non-null insurance column causes a
                    // preferences object to be rebuilt, with insurance true and service null.
                    if (servicePreferences != null) {
                        stmt.bindLong(29, servicePreferences.getInsurance() ? 1L : 0L);
                        // The service string is bound on its own, so it can be NULL while
                        // insurance still holds 0 or 1.
                        if (servicePreferences.getService() == null) {
                            stmt.bindNull(30);
                        } else {
                            stmt.bindString(30, servicePreferences.getService());
                        }
                    } else {
                        stmt.bindNull(29);
                        stmt.bindNull(30);
                    }
                    // Positions 31 to 41 take the fields of data.getReceiver(), using the same
                    // eleven-field layout as the collection and delivery blocks. Contact fields go
                    // to 31 to 35 and address fields to 36 to 41.
                    final AddressAndContactDetails receiver = data.getReceiver();
                    if (receiver != null) {
                        // A receiver with a null contact still writes its address at 36 to 41. The
                        // else branch below clears 31 to 35.
                        final ContactDetails receiverContact = receiver.getContactDetails();
                        if (receiverContact != null) {
                            if (receiverContact.getCompanyName() == null) {
                                stmt.bindNull(31);
                            } else {
                                stmt.bindString(31, receiverContact.getCompanyName());
                            }
                            if (receiverContact.getContactName() == null) {
                                stmt.bindNull(32);
                            } else {
                                stmt.bindString(32, receiverContact.getContactName());
                            }
                            if (receiverContact.getTelephoneNumber() == null) {
                                stmt.bindNull(33);
                            } else {
                                stmt.bindString(33, receiverContact.getTelephoneNumber());
                            }
                            if (receiverContact.getEmailAddress() == null) {
                                stmt.bindNull(34);
                            } else {
                                stmt.bindString(34, receiverContact.getEmailAddress());
                            }
                            if (receiverContact.getVatNumber() == null) {
                                stmt.bindNull(35);
                            } else {
                                stmt.bindString(35, receiverContact.getVatNumber());
                            }
                        } else {
                            // With no receiver contact, positions 31 to 35 are set to NULL, so the
                            // readers rebuild the receiver with a null contact, provided any
                            // address column is set.
                            stmt.bindNull(31);
                            stmt.bindNull(32);
                            stmt.bindNull(33);
                            stmt.bindNull(34);
                            stmt.bindNull(35);
                        }
                        // The receiver address fields go to 36 to 41 in the same six-field order
                        // as the other two address blocks.
                        final Address receiverAddress = receiver.getAddress();
                        if (receiverAddress != null) {
                            if (receiverAddress.getCountryCode() == null) {
                                stmt.bindNull(36);
                            } else {
                                stmt.bindString(36, receiverAddress.getCountryCode());
                            }
                            if (receiverAddress.getPostCode() == null) {
                                stmt.bindNull(37);
                            } else {
                                stmt.bindString(37, receiverAddress.getPostCode());
                            }
                            if (receiverAddress.getCity() == null) {
                                stmt.bindNull(38);
                            } else {
                                stmt.bindString(38, receiverAddress.getCity());
                            }
                            if (receiverAddress.getAddressLine1() == null) {
                                stmt.bindNull(39);
                            } else {
                                stmt.bindString(39, receiverAddress.getAddressLine1());
                            }
                            if (receiverAddress.getAddressLine2() == null) {
                                stmt.bindNull(40);
                            } else {
                                stmt.bindString(40, receiverAddress.getAddressLine2());
                            }
                            if (receiverAddress.getAddressLine3() == null) {
                                stmt.bindNull(41);
                            } else {
                                stmt.bindString(41, receiverAddress.getAddressLine3());
                            }
                        } else {
                            // With no receiver address, positions 36 to 41 are set to NULL.
                            stmt.bindNull(36);
                            stmt.bindNull(37);
                            stmt.bindNull(38);
                            stmt.bindNull(39);
                            stmt.bindNull(40);
                            stmt.bindNull(41);
                        }
                    } else {
                        // An absent receiver clears all eleven recv_ positions. The bare receiver
                        // value at position 4 was already bound from the account and is untouched
                        // here.
                        stmt.bindNull(31);
                        stmt.bindNull(32);
                        stmt.bindNull(33);
                        stmt.bindNull(34);
                        stmt.bindNull(35);
                        stmt.bindNull(36);
                        stmt.bindNull(37);
                        stmt.bindNull(38);
                        stmt.bindNull(39);
                        stmt.bindNull(40);
                        stmt.bindNull(41);
                    }
                } else {
                    // A wrapper with null data still inserts a row with its id and timestamp, and
                    // positions 3 to 41 are all NULL. Reading it back gives a wrapper whose data
                    // is null.
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                    stmt.bindNull(32);
                    stmt.bindNull(33);
                    stmt.bindNull(34);
                    stmt.bindNull(35);
                    stmt.bindNull(36);
                    stmt.bindNull(37);
                    stmt.bindNull(38);
                    stmt.bindNull(39);
                    stmt.bindNull(40);
                    stmt.bindNull(41);
                }
            }
        };
        // Placeholder 1 is the new timestamp and placeholder 2 is the id, and updateTimestamp
        // binds them in that order. Only the timestamp column changes; every other column keeps
        // what the insert wrote.
        this.updateAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The statement has no ORDER or LIMIT, so every row whose id equals the bound
                // value gets the new timestamp.
                return "update teltetix set timestamp = ? where id = ?";
            }
        };
        // Removes rows whose id matches placeholder 1. The whole row goes, including every
        // flattened nested column.
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from teltetix where id = ?";
            }
        };
    }

    /**
     * Returns an immutable empty list from Collections, so callers cannot add entries to it.
     */
    public static List<Class<?>> emptyConverterList() {
        return Collections.emptyList();
    }

    @Override
    public io.reactivex.Flowable<List<TeltetixStorageWrapper>> getAll() {
        // Rows come newest first by the stored long timestamp. SQLite sorts NULL below every
        // number, so rows with a NULL timestamp come last in descending order. The order of rows
        // with equal timestamps is not defined.
        final String _sql = "select * from teltetix order by timestamp desc";
        // The query takes no arguments. It is acquired once per getAll call and shared by every
        // run of the Callable, and the finalize method below releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The array names the tables this query reads, here only teltetix. It must change whenever
        // the SQL starts reading another table.
        return RxRoom.createFlowable(database, false, new String[]{"teltetix"}, new Callable<List<TeltetixStorageWrapper>>() {
            // Runs each time the Flowable needs a fresh result: once when subscribed, and again
            // after the teltetix table changes. Each run builds and returns a new list rather than
            // updating the previous one.
            @Override
            public List<TeltetixStorageWrapper> call() throws Exception {
                // The cursor is closed in the finally block on every path, including when a column
                // lookup or a row conversion throws part way through.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow throws when a name is absent, so a table missing any
                    // listed column fails here instead of silently reading the wrong field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfSenderShipmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderShipmentInfo");
                    final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
                    final int _cursorIndexOfColCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_companyName");
                    final int _cursorIndexOfColContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_contactName");
                    final int _cursorIndexOfColTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "col_telephoneNumber");
                    final int _cursorIndexOfColEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "col_emailAddress");
                    final int _cursorIndexOfColVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "col_vatNumber");
                    final int _cursorIndexOfColCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_countryCode");
                    final int _cursorIndexOfColPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_postCode");
                    final int _cursorIndexOfColCity = CursorUtil.getColumnIndexOrThrow(_cursor, "col_city");
                    final int _cursorIndexOfColAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine1");
                    final int _cursorIndexOfColAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine2");
                    final int _cursorIndexOfColAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine3");
                    final int _cursorIndexOfDelCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "del_companyName");
                    final int _cursorIndexOfDelContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "del_contactName");
                    final int _cursorIndexOfDelTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "del_telephoneNumber");
                    final int _cursorIndexOfDelEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "del_emailAddress");
                    final int _cursorIndexOfDelVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "del_vatNumber");
                    final int _cursorIndexOfDelCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "del_countryCode");
                    final int _cursorIndexOfDelPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "del_postCode");
                    final int _cursorIndexOfDelCity = CursorUtil.getColumnIndexOrThrow(_cursor, "del_city");
                    final int _cursorIndexOfDelAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine1");
                    final int _cursorIndexOfDelAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine2");
                    final int _cursorIndexOfDelAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine3");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfDeliveryInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryInstructions");
                    final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfRecvCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_companyName");
                    final int _cursorIndexOfRecvContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_contactName");
                    final int _cursorIndexOfRecvTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_telephoneNumber");
                    final int _cursorIndexOfRecvEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_emailAddress");
                    final int _cursorIndexOfRecvVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_vatNumber");
                    final int _cursorIndexOfRecvCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_countryCode");
                    final int _cursorIndexOfRecvPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_postCode");
                    final int _cursorIndexOfRecvCity = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_city");
                    final int _cursorIndexOfRecvAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine1");
                    final int _cursorIndexOfRecvAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine2");
                    final int _cursorIndexOfRecvAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine3");
                    // The list is sized to the cursor's row count up front. An empty table yields
                    // an empty list, never null.
                    final List<TeltetixStorageWrapper> _result = new ArrayList<TeltetixStorageWrapper>(_cursor.getCount());
                    // One wrapper is built per row, in the descending timestamp order the query
                    // returned.
                    while (_cursor.moveToNext()) {
                        final TeltetixStorageWrapper _item;
                        final int _tmpId;
                        // The id is read as an int, the same type that findById, updateTimestamp
                        // and deleteById accept.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Date _tmpTimestamp;
                        final Long _tmp;
                        // A NULL timestamp passes null to toDate; otherwise the stored long goes
                        // through it. Whatever toDate returns becomes the wrapper's timestamp.
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        _tmpTimestamp = dateConverter.toDate(_tmp);
                        // An embedded object is read as null only when all of its columns are null
                        final TeltetixData _tmpData;
                        // So a null TeltetixData and one whose every field is null cannot be told
                        // apart after storage: both read back as null. The same holds for each
                        // nested group below. An object whose fields are all null comes back as
                        // null, not as an empty instance.
                        if (_cursor.isNull(_cursorIndexOfSenderShipmentInfo) && _cursor.isNull(_cursorIndexOfReceiver) && _cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber) && _cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3) && _cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber) && _cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3) && _cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfDeliveryInstructions) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber) && _cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                            // This covers both a TeltetixData stored as null and one whose fields
                            // were all null.
                            _tmpData = null;
                        } else {
                            // Inside non-null data, each field or group is decided only by its own
                            // columns. For example, a row whose only non-null data column is
                            // col_city yields data with null sender info, a null account and
                            // collection details that hold a null contact and an address with only
                            // the city set. The delivery, additional, preference and receiver
                            // groups are then null.
                            final String _tmpSenderShipmentInfo;
                            if (_cursor.isNull(_cursorIndexOfSenderShipmentInfo)) {
                                _tmpSenderShipmentInfo = null;
                            } else {
                                _tmpSenderShipmentInfo = _cursor.getString(_cursorIndexOfSenderShipmentInfo);
                            }
                            // An AccountSpec is rebuilt only when the bare receiver column holds a
                            // value, and it is built from that value. A NULL there gives a null
                            // account even if a non-null account with a null receiver was written.
                            final AccountSpec _tmpAccount;
                            if (!(_cursor.isNull(_cursorIndexOfReceiver))) {
                                final String _tmpReceiver;
                                if (_cursor.isNull(_cursorIndexOfReceiver)) {
                                    _tmpReceiver = null;
                                } else {
                                    _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
                                }
                                _tmpAccount = new AccountSpec(_tmpReceiver);
                            } else {
                                _tmpAccount = null;
                            }
                            // The collection group is null only when all eleven col_ columns are
                            // NULL. Otherwise its contact and address are each tested again on
                            // their own column subsets, so a non-null group can hold a null
                            // contact or a null address, but never both.
                            final AddressAndContactDetails _tmpCollectionDetails;
                            if (_cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber) && _cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                _tmpCollectionDetails = null;
                            } else {
                                final ContactDetails _tmpContactDetails;
                                // The contact is null exactly when its five columns are NULL. A
                                // contact with even one stored field, such as only an email
                                // address, comes back as an object with its other four fields
                                // null.
                                if (_cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber)) {
                                    _tmpContactDetails = null;
                                } else {
                                    final String _tmpCompanyName;
                                    if (_cursor.isNull(_cursorIndexOfColCompanyName)) {
                                        _tmpCompanyName = null;
                                    } else {
                                        _tmpCompanyName = _cursor.getString(_cursorIndexOfColCompanyName);
                                    }
                                    final String _tmpContactName;
                                    if (_cursor.isNull(_cursorIndexOfColContactName)) {
                                        _tmpContactName = null;
                                    } else {
                                        _tmpContactName = _cursor.getString(_cursorIndexOfColContactName);
                                    }
                                    final String _tmpTelephoneNumber;
                                    if (_cursor.isNull(_cursorIndexOfColTelephoneNumber)) {
                                        _tmpTelephoneNumber = null;
                                    } else {
                                        _tmpTelephoneNumber = _cursor.getString(_cursorIndexOfColTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress;
                                    if (_cursor.isNull(_cursorIndexOfColEmailAddress)) {
                                        _tmpEmailAddress = null;
                                    } else {
                                        _tmpEmailAddress = _cursor.getString(_cursorIndexOfColEmailAddress);
                                    }
                                    final String _tmpVatNumber;
                                    if (_cursor.isNull(_cursorIndexOfColVatNumber)) {
                                        _tmpVatNumber = null;
                                    } else {
                                        _tmpVatNumber = _cursor.getString(_cursorIndexOfColVatNumber);
                                    }
                                    // The five values are passed by position in the order company
                                    // name, contact name, telephone, email, VAT, which is also the
                                    // order the insert binds them at 5 to 9.
                                    _tmpContactDetails = new ContactDetails(_tmpCompanyName,_tmpContactName,_tmpTelephoneNumber,_tmpEmailAddress,_tmpVatNumber);
                                }
                                final Address _tmpAddress;
                                // The address is null when its six columns are NULL, and in that
                                // case the collection group survives only because some contact
                                // column holds a value.
                                if (_cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                    _tmpAddress = null;
                                } else {
                                    final String _tmpCountryCode;
                                    if (_cursor.isNull(_cursorIndexOfColCountryCode)) {
                                        _tmpCountryCode = null;
                                    } else {
                                        _tmpCountryCode = _cursor.getString(_cursorIndexOfColCountryCode);
                                    }
                                    final String _tmpPostCode;
                                    if (_cursor.isNull(_cursorIndexOfColPostCode)) {
                                        _tmpPostCode = null;
                                    } else {
                                        _tmpPostCode = _cursor.getString(_cursorIndexOfColPostCode);
                                    }
                                    final String _tmpCity;
                                    if (_cursor.isNull(_cursorIndexOfColCity)) {
                                        _tmpCity = null;
                                    } else {
                                        _tmpCity = _cursor.getString(_cursorIndexOfColCity);
                                    }
                                    final String _tmpAddressLine1;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine1)) {
                                        _tmpAddressLine1 = null;
                                    } else {
                                        _tmpAddressLine1 = _cursor.getString(_cursorIndexOfColAddressLine1);
                                    }
                                    final String _tmpAddressLine2;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine2)) {
                                        _tmpAddressLine2 = null;
                                    } else {
                                        _tmpAddressLine2 = _cursor.getString(_cursorIndexOfColAddressLine2);
                                    }
                                    final String _tmpAddressLine3;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                        _tmpAddressLine3 = null;
                                    } else {
                                        _tmpAddressLine3 = _cursor.getString(_cursorIndexOfColAddressLine3);
                                    }
                                    _tmpAddress = new Address(_tmpCountryCode,_tmpPostCode,_tmpCity,_tmpAddressLine1,_tmpAddressLine2,_tmpAddressLine3);
                                }
                                // The AddressAndContactDetails constructor takes the contact first
                                // and the address second. Either argument may be null here.
                                _tmpCollectionDetails = new AddressAndContactDetails(_tmpContactDetails,_tmpAddress);
                            }
                            // The delivery group follows the same rules using the del_ columns.
                            // The _1 suffix keeps its local variables apart from the collection
                            // group's.
                            final AddressAndContactDetails _tmpDeliveryDetails;
                            if (_cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber) && _cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                _tmpDeliveryDetails = null;
                            } else {
                                final ContactDetails _tmpContactDetails_1;
                                if (_cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber)) {
                                    _tmpContactDetails_1 = null;
                                } else {
                                    final String _tmpCompanyName_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCompanyName)) {
                                        _tmpCompanyName_1 = null;
                                    } else {
                                        _tmpCompanyName_1 = _cursor.getString(_cursorIndexOfDelCompanyName);
                                    }
                                    final String _tmpContactName_1;
                                    if (_cursor.isNull(_cursorIndexOfDelContactName)) {
                                        _tmpContactName_1 = null;
                                    } else {
                                        _tmpContactName_1 = _cursor.getString(_cursorIndexOfDelContactName);
                                    }
                                    final String _tmpTelephoneNumber_1;
                                    if (_cursor.isNull(_cursorIndexOfDelTelephoneNumber)) {
                                        _tmpTelephoneNumber_1 = null;
                                    } else {
                                        _tmpTelephoneNumber_1 = _cursor.getString(_cursorIndexOfDelTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress_1;
                                    if (_cursor.isNull(_cursorIndexOfDelEmailAddress)) {
                                        _tmpEmailAddress_1 = null;
                                    } else {
                                        _tmpEmailAddress_1 = _cursor.getString(_cursorIndexOfDelEmailAddress);
                                    }
                                    final String _tmpVatNumber_1;
                                    if (_cursor.isNull(_cursorIndexOfDelVatNumber)) {
                                        _tmpVatNumber_1 = null;
                                    } else {
                                        _tmpVatNumber_1 = _cursor.getString(_cursorIndexOfDelVatNumber);
                                    }
                                    _tmpContactDetails_1 = new ContactDetails(_tmpCompanyName_1,_tmpContactName_1,_tmpTelephoneNumber_1,_tmpEmailAddress_1,_tmpVatNumber_1);
                                }
                                final Address _tmpAddress_1;
                                if (_cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                    _tmpAddress_1 = null;
                                } else {
                                    final String _tmpCountryCode_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCountryCode)) {
                                        _tmpCountryCode_1 = null;
                                    } else {
                                        _tmpCountryCode_1 = _cursor.getString(_cursorIndexOfDelCountryCode);
                                    }
                                    final String _tmpPostCode_1;
                                    if (_cursor.isNull(_cursorIndexOfDelPostCode)) {
                                        _tmpPostCode_1 = null;
                                    } else {
                                        _tmpPostCode_1 = _cursor.getString(_cursorIndexOfDelPostCode);
                                    }
                                    final String _tmpCity_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCity)) {
                                        _tmpCity_1 = null;
                                    } else {
                                        _tmpCity_1 = _cursor.getString(_cursorIndexOfDelCity);
                                    }
                                    final String _tmpAddressLine1_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine1)) {
                                        _tmpAddressLine1_1 = null;
                                    } else {
                                        _tmpAddressLine1_1 = _cursor.getString(_cursorIndexOfDelAddressLine1);
                                    }
                                    final String _tmpAddressLine2_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine2)) {
                                        _tmpAddressLine2_1 = null;
                                    } else {
                                        _tmpAddressLine2_1 = _cursor.getString(_cursorIndexOfDelAddressLine2);
                                    }
                                    final String _tmpAddressLine3_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                        _tmpAddressLine3_1 = null;
                                    } else {
                                        _tmpAddressLine3_1 = _cursor.getString(_cursorIndexOfDelAddressLine3);
                                    }
                                    _tmpAddress_1 = new Address(_tmpCountryCode_1,_tmpPostCode_1,_tmpCity_1,_tmpAddressLine1_1,_tmpAddressLine2_1,_tmpAddressLine3_1);
                                }
                                // The delivery details are rebuilt with contact first and address
                                // second, as for collection.
                                _tmpDeliveryDetails = new AddressAndContactDetails(_tmpContactDetails_1,_tmpAddress_1);
                            }
                            final TeltetixAdditionalInfo _tmpAdditionalInformation;
                            // Additional information is rebuilt when either the reference or the
                            // delivery instructions is stored. It is built with a no-argument
                            // constructor and setters, unlike the contact and address types. For
                            // example, a stored reference with NULL instructions gives an object
                            // whose instructions are null.
                            if (_cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfDeliveryInstructions)) {
                                _tmpAdditionalInformation = null;
                            } else {
                                _tmpAdditionalInformation = new TeltetixAdditionalInfo();
                                final String _tmpReference;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpReference = null;
                                } else {
                                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                                }
                                _tmpAdditionalInformation.setReference(_tmpReference);
                                final String _tmpDeliveryInstructions;
                                if (_cursor.isNull(_cursorIndexOfDeliveryInstructions)) {
                                    _tmpDeliveryInstructions = null;
                                } else {
                                    _tmpDeliveryInstructions = _cursor.getString(_cursorIndexOfDeliveryInstructions);
                                }
                                _tmpAdditionalInformation.setDeliveryInstructions(_tmpDeliveryInstructions);
                            }
                            final TeltetixServicePreferences _tmpServicePreferences;
                            // Preferences are rebuilt when either the insurance or the service
                            // column is non-null. The insert writes 0 or 1 for any non-null
                            // preferences, so a stored preferences object comes back even with
                            // insurance false and service null: 0 and NULL read back as false and
                            // null.
                            if (_cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfService)) {
                                _tmpServicePreferences = null;
                            } else {
                                _tmpServicePreferences = new TeltetixServicePreferences();
                                final boolean _tmpInsurance;
                                // Insurance is read without an isNull test. A 0 gives false, a 1
                                // gives true, and any other nonzero number also gives true.
                                _tmpInsurance = _cursor.getInt(_cursorIndexOfInsurance) != 0;
                                _tmpServicePreferences.setInsurance(_tmpInsurance);
                                final String _tmpService;
                                if (_cursor.isNull(_cursorIndexOfService)) {
                                    _tmpService = null;
                                } else {
                                    _tmpService = _cursor.getString(_cursorIndexOfService);
                                }
                                _tmpServicePreferences.setService(_tmpService);
                            }
                            // The receiver group is rebuilt from the recv_ columns with the same
                            // group, contact and address rules. Its variable carries a _1 suffix
                            // because _tmpReceiver already names the account's string.
                            final AddressAndContactDetails _tmpReceiver_1;
                            if (_cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber) && _cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                _tmpReceiver_1 = null;
                            } else {
                                final ContactDetails _tmpContactDetails_2;
                                if (_cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber)) {
                                    _tmpContactDetails_2 = null;
                                } else {
                                    final String _tmpCompanyName_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCompanyName)) {
                                        _tmpCompanyName_2 = null;
                                    } else {
                                        _tmpCompanyName_2 = _cursor.getString(_cursorIndexOfRecvCompanyName);
                                    }
                                    final String _tmpContactName_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvContactName)) {
                                        _tmpContactName_2 = null;
                                    } else {
                                        _tmpContactName_2 = _cursor.getString(_cursorIndexOfRecvContactName);
                                    }
                                    final String _tmpTelephoneNumber_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvTelephoneNumber)) {
                                        _tmpTelephoneNumber_2 = null;
                                    } else {
                                        _tmpTelephoneNumber_2 = _cursor.getString(_cursorIndexOfRecvTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvEmailAddress)) {
                                        _tmpEmailAddress_2 = null;
                                    } else {
                                        _tmpEmailAddress_2 = _cursor.getString(_cursorIndexOfRecvEmailAddress);
                                    }
                                    final String _tmpVatNumber_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvVatNumber)) {
                                        _tmpVatNumber_2 = null;
                                    } else {
                                        _tmpVatNumber_2 = _cursor.getString(_cursorIndexOfRecvVatNumber);
                                    }
                                    _tmpContactDetails_2 = new ContactDetails(_tmpCompanyName_2,_tmpContactName_2,_tmpTelephoneNumber_2,_tmpEmailAddress_2,_tmpVatNumber_2);
                                }
                                final Address _tmpAddress_2;
                                if (_cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                    _tmpAddress_2 = null;
                                } else {
                                    final String _tmpCountryCode_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCountryCode)) {
                                        _tmpCountryCode_2 = null;
                                    } else {
                                        _tmpCountryCode_2 = _cursor.getString(_cursorIndexOfRecvCountryCode);
                                    }
                                    final String _tmpPostCode_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvPostCode)) {
                                        _tmpPostCode_2 = null;
                                    } else {
                                        _tmpPostCode_2 = _cursor.getString(_cursorIndexOfRecvPostCode);
                                    }
                                    final String _tmpCity_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCity)) {
                                        _tmpCity_2 = null;
                                    } else {
                                        _tmpCity_2 = _cursor.getString(_cursorIndexOfRecvCity);
                                    }
                                    final String _tmpAddressLine1_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine1)) {
                                        _tmpAddressLine1_2 = null;
                                    } else {
                                        _tmpAddressLine1_2 = _cursor.getString(_cursorIndexOfRecvAddressLine1);
                                    }
                                    final String _tmpAddressLine2_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine2)) {
                                        _tmpAddressLine2_2 = null;
                                    } else {
                                        _tmpAddressLine2_2 = _cursor.getString(_cursorIndexOfRecvAddressLine2);
                                    }
                                    final String _tmpAddressLine3_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                        _tmpAddressLine3_2 = null;
                                    } else {
                                        _tmpAddressLine3_2 = _cursor.getString(_cursorIndexOfRecvAddressLine3);
                                    }
                                    _tmpAddress_2 = new Address(_tmpCountryCode_2,_tmpPostCode_2,_tmpCity_2,_tmpAddressLine1_2,_tmpAddressLine2_2,_tmpAddressLine3_2);
                                }
                                _tmpReceiver_1 = new AddressAndContactDetails(_tmpContactDetails_2,_tmpAddress_2);
                            }
                            // The arguments follow the TeltetixData constructor order: sender info,
                            // account, collection, delivery, additional info, service preferences,
                            // receiver. That order differs from the column order, so it has to be
                            // checked against the constructor.
                            _tmpData = new TeltetixData(_tmpSenderShipmentInfo,_tmpAccount,_tmpCollectionDetails,_tmpDeliveryDetails,_tmpAdditionalInformation,_tmpServicePreferences,_tmpReceiver_1);
                        }
                        // The wrapper constructor takes data, id and timestamp in that order,
                        // which differs from the bind order of id, timestamp and then data. Every
                        // row yields a wrapper, even one whose data is null.
                        _item = new TeltetixStorageWrapper(_tmpData,_tmpId,_tmpTimestamp);
                        _result.add(_item);
                    }
                    // The list holds one wrapper per row read. It is created anew on each run, so
                    // earlier emissions are not changed later.
                    return _result;
                } finally {
                    // Closing here frees the cursor before the list reaches subscribers, so the
                    // returned objects hold no reference into the database.
                    _cursor.close();
                }
            }

            // Releases the pooled query only when the Callable is garbage-collected, not when the
            // Flowable is disposed. This keeps the statement alive for as long as the Flowable
            // might still need to query again.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs in its own transaction and changes one column. If no row has the given id, nothing
     * changes and no error is raised. The affected-row count from executeUpdateDelete is
     * discarded.
     */
    @Override
    public void updateTimestamp(int id, Date timestamp) {
        // Room's guard against running this blocking write inside a suspending transaction. It
        // fires before any statement is acquired, so a failed check leaves nothing to release.
        database.assertNotSuspendingTransaction();
        // Gets the shared compiled update. Its values are bound before the transaction opens, and
        // the statement is returned to its holder in the finally block.
        final SupportSQLiteStatement _stmt = updateAdapter.acquire();
        final Long _tmp = dateConverter.toTimestamp(timestamp);
        // A date that the converter turns into null is written as SQL NULL, so the row then sorts
        // last in getAll.
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp);
        }
        _stmt.bindLong(2, id);
        // setTransactionSuccessful is reached only after the update returns. If the update throws,
        // endTransaction rolls the work back instead of committing it.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction runs first so the transaction closes before the statement goes back.
            // The release in finally returns the shared statement even when the update fails.
            database.endTransaction();
            updateAdapter.release(_stmt);
        }
    }

    /**
     * Deletes in its own transaction. An id with no row deletes nothing and raises no error, and
     * the number of removed rows is not reported.
     */
    @Override
    public void deleteById(int id) {
        database.assertNotSuspendingTransaction();
        // The shared delete statement is acquired, bound with the id, executed, and then released
        // in finally after the transaction ends, the same order updateTimestamp uses.
        final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
        _stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            // If the delete throws, setTransactionSuccessful is skipped and endTransaction
            // discards the transaction.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAdapter.release(_stmt);
        }
    }

    /**
     * Writes one wrapper as one row, inside its own transaction. The new row's id is not returned,
     * so when the wrapper's id is 0 the caller does not learn which id the database gave the row.
     */
    @Override
    public void insert(TeltetixStorageWrapper teltetix) {
        // The same suspending-transaction guard as the other writers, checked before the
        // transaction opens.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter prepares its statement, runs bind with this wrapper, executes the insert
            // and gives the statement back. A conflict under OR ABORT throws out of this call,
            // which skips setTransactionSuccessful so endTransaction rolls back.
            insertionAdapter.insert(teltetix);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns a lazy Maybe that emits the wrapper for the first row with this id, or completes
     * without a value when no row matches. Unlike getAll, it does not query again after later
     * writes; each subscription runs the lookup once.
     */
    @Override
    public Maybe<TeltetixStorageWrapper> findById(int id) {
        final String _sql = "select * from teltetix where id = ?";
        // The query takes one argument. The id is bound right away, when findById is called, so
        // every subscription to this Maybe looks up the same id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        return Maybe.fromCallable(new Callable<TeltetixStorageWrapper>() {
            @Override
            public TeltetixStorageWrapper call() throws Exception {
                // Runs on the subscribing thread. The cursor is closed in finally whether the
                // mapping succeeds or throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The same named-column lookups as getAll, repeated here. A new column must be
                    // added to both lists.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfSenderShipmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "senderShipmentInfo");
                    final int _cursorIndexOfReceiver = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver");
                    final int _cursorIndexOfColCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_companyName");
                    final int _cursorIndexOfColContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "col_contactName");
                    final int _cursorIndexOfColTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "col_telephoneNumber");
                    final int _cursorIndexOfColEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "col_emailAddress");
                    final int _cursorIndexOfColVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "col_vatNumber");
                    final int _cursorIndexOfColCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_countryCode");
                    final int _cursorIndexOfColPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "col_postCode");
                    final int _cursorIndexOfColCity = CursorUtil.getColumnIndexOrThrow(_cursor, "col_city");
                    final int _cursorIndexOfColAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine1");
                    final int _cursorIndexOfColAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine2");
                    final int _cursorIndexOfColAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "col_addressLine3");
                    final int _cursorIndexOfDelCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "del_companyName");
                    final int _cursorIndexOfDelContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "del_contactName");
                    final int _cursorIndexOfDelTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "del_telephoneNumber");
                    final int _cursorIndexOfDelEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "del_emailAddress");
                    final int _cursorIndexOfDelVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "del_vatNumber");
                    final int _cursorIndexOfDelCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "del_countryCode");
                    final int _cursorIndexOfDelPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "del_postCode");
                    final int _cursorIndexOfDelCity = CursorUtil.getColumnIndexOrThrow(_cursor, "del_city");
                    final int _cursorIndexOfDelAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine1");
                    final int _cursorIndexOfDelAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine2");
                    final int _cursorIndexOfDelAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "del_addressLine3");
                    final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
                    final int _cursorIndexOfDeliveryInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryInstructions");
                    final int _cursorIndexOfInsurance = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance");
                    final int _cursorIndexOfService = CursorUtil.getColumnIndexOrThrow(_cursor, "service");
                    final int _cursorIndexOfRecvCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_companyName");
                    final int _cursorIndexOfRecvContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_contactName");
                    final int _cursorIndexOfRecvTelephoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_telephoneNumber");
                    final int _cursorIndexOfRecvEmailAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_emailAddress");
                    final int _cursorIndexOfRecvVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_vatNumber");
                    final int _cursorIndexOfRecvCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_countryCode");
                    final int _cursorIndexOfRecvPostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_postCode");
                    final int _cursorIndexOfRecvCity = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_city");
                    final int _cursorIndexOfRecvAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine1");
                    final int _cursorIndexOfRecvAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine2");
                    final int _cursorIndexOfRecvAddressLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "recv_addressLine3");
                    // Remains null when the cursor has no row, which turns the Maybe into an empty
                    // completion rather than an error.
                    final TeltetixStorageWrapper _result;
                    // Only the first row is mapped; any further rows in the cursor are not read.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        // The id and timestamp are read the same way as in getAll, with a NULL
                        // timestamp passed to toDate as null.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final Date _tmpTimestamp;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        _tmpTimestamp = dateConverter.toDate(_tmp);
                        // An embedded object is read as null only when all of its columns are null
                        final TeltetixData _tmpData;
                        // Mapping from here on follows the same null rules as getAll, so a stored
                        // all-null TeltetixData comes back as null data inside a non-null wrapper.
                        if (_cursor.isNull(_cursorIndexOfSenderShipmentInfo) && _cursor.isNull(_cursorIndexOfReceiver) && _cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber) && _cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3) && _cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber) && _cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3) && _cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfDeliveryInstructions) && _cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfService) && _cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber) && _cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                            _tmpData = null;
                        } else {
                            // The fields of non-null data are rebuilt one group at a time, each
                            // from its own columns, with the same rules and examples as in getAll.
                            final String _tmpSenderShipmentInfo;
                            if (_cursor.isNull(_cursorIndexOfSenderShipmentInfo)) {
                                _tmpSenderShipmentInfo = null;
                            } else {
                                _tmpSenderShipmentInfo = _cursor.getString(_cursorIndexOfSenderShipmentInfo);
                            }
                            // As in getAll, an account exists only when the bare receiver column
                            // holds a value.
                            final AccountSpec _tmpAccount;
                            if (!(_cursor.isNull(_cursorIndexOfReceiver))) {
                                final String _tmpReceiver;
                                if (_cursor.isNull(_cursorIndexOfReceiver)) {
                                    _tmpReceiver = null;
                                } else {
                                    _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
                                }
                                _tmpAccount = new AccountSpec(_tmpReceiver);
                            } else {
                                _tmpAccount = null;
                            }
                            final AddressAndContactDetails _tmpCollectionDetails;
                            // The collection group is null when all eleven col_ columns are NULL,
                            // and its contact and address can then be null independently, but not
                            // both.
                            if (_cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber) && _cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                _tmpCollectionDetails = null;
                            } else {
                                final ContactDetails _tmpContactDetails;
                                if (_cursor.isNull(_cursorIndexOfColCompanyName) && _cursor.isNull(_cursorIndexOfColContactName) && _cursor.isNull(_cursorIndexOfColTelephoneNumber) && _cursor.isNull(_cursorIndexOfColEmailAddress) && _cursor.isNull(_cursorIndexOfColVatNumber)) {
                                    _tmpContactDetails = null;
                                } else {
                                    final String _tmpCompanyName;
                                    if (_cursor.isNull(_cursorIndexOfColCompanyName)) {
                                        _tmpCompanyName = null;
                                    } else {
                                        _tmpCompanyName = _cursor.getString(_cursorIndexOfColCompanyName);
                                    }
                                    final String _tmpContactName;
                                    if (_cursor.isNull(_cursorIndexOfColContactName)) {
                                        _tmpContactName = null;
                                    } else {
                                        _tmpContactName = _cursor.getString(_cursorIndexOfColContactName);
                                    }
                                    final String _tmpTelephoneNumber;
                                    if (_cursor.isNull(_cursorIndexOfColTelephoneNumber)) {
                                        _tmpTelephoneNumber = null;
                                    } else {
                                        _tmpTelephoneNumber = _cursor.getString(_cursorIndexOfColTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress;
                                    if (_cursor.isNull(_cursorIndexOfColEmailAddress)) {
                                        _tmpEmailAddress = null;
                                    } else {
                                        _tmpEmailAddress = _cursor.getString(_cursorIndexOfColEmailAddress);
                                    }
                                    final String _tmpVatNumber;
                                    if (_cursor.isNull(_cursorIndexOfColVatNumber)) {
                                        _tmpVatNumber = null;
                                    } else {
                                        _tmpVatNumber = _cursor.getString(_cursorIndexOfColVatNumber);
                                    }
                                    // Same positional order as the bind at 5 to 9: company name,
                                    // contact name, telephone, email, VAT.
                                    _tmpContactDetails = new ContactDetails(_tmpCompanyName,_tmpContactName,_tmpTelephoneNumber,_tmpEmailAddress,_tmpVatNumber);
                                }
                                final Address _tmpAddress;
                                if (_cursor.isNull(_cursorIndexOfColCountryCode) && _cursor.isNull(_cursorIndexOfColPostCode) && _cursor.isNull(_cursorIndexOfColCity) && _cursor.isNull(_cursorIndexOfColAddressLine1) && _cursor.isNull(_cursorIndexOfColAddressLine2) && _cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                    _tmpAddress = null;
                                } else {
                                    final String _tmpCountryCode;
                                    if (_cursor.isNull(_cursorIndexOfColCountryCode)) {
                                        _tmpCountryCode = null;
                                    } else {
                                        _tmpCountryCode = _cursor.getString(_cursorIndexOfColCountryCode);
                                    }
                                    final String _tmpPostCode;
                                    if (_cursor.isNull(_cursorIndexOfColPostCode)) {
                                        _tmpPostCode = null;
                                    } else {
                                        _tmpPostCode = _cursor.getString(_cursorIndexOfColPostCode);
                                    }
                                    final String _tmpCity;
                                    if (_cursor.isNull(_cursorIndexOfColCity)) {
                                        _tmpCity = null;
                                    } else {
                                        _tmpCity = _cursor.getString(_cursorIndexOfColCity);
                                    }
                                    final String _tmpAddressLine1;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine1)) {
                                        _tmpAddressLine1 = null;
                                    } else {
                                        _tmpAddressLine1 = _cursor.getString(_cursorIndexOfColAddressLine1);
                                    }
                                    final String _tmpAddressLine2;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine2)) {
                                        _tmpAddressLine2 = null;
                                    } else {
                                        _tmpAddressLine2 = _cursor.getString(_cursorIndexOfColAddressLine2);
                                    }
                                    final String _tmpAddressLine3;
                                    if (_cursor.isNull(_cursorIndexOfColAddressLine3)) {
                                        _tmpAddressLine3 = null;
                                    } else {
                                        _tmpAddressLine3 = _cursor.getString(_cursorIndexOfColAddressLine3);
                                    }
                                    // Same six-value address order as the bind at 10 to 15.
                                    _tmpAddress = new Address(_tmpCountryCode,_tmpPostCode,_tmpCity,_tmpAddressLine1,_tmpAddressLine2,_tmpAddressLine3);
                                }
                                _tmpCollectionDetails = new AddressAndContactDetails(_tmpContactDetails,_tmpAddress);
                            }
                            final AddressAndContactDetails _tmpDeliveryDetails;
                            // The delivery group is rebuilt from the del_ columns under the
                            // collection rules.
                            if (_cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber) && _cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                _tmpDeliveryDetails = null;
                            } else {
                                final ContactDetails _tmpContactDetails_1;
                                if (_cursor.isNull(_cursorIndexOfDelCompanyName) && _cursor.isNull(_cursorIndexOfDelContactName) && _cursor.isNull(_cursorIndexOfDelTelephoneNumber) && _cursor.isNull(_cursorIndexOfDelEmailAddress) && _cursor.isNull(_cursorIndexOfDelVatNumber)) {
                                    _tmpContactDetails_1 = null;
                                } else {
                                    final String _tmpCompanyName_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCompanyName)) {
                                        _tmpCompanyName_1 = null;
                                    } else {
                                        _tmpCompanyName_1 = _cursor.getString(_cursorIndexOfDelCompanyName);
                                    }
                                    final String _tmpContactName_1;
                                    if (_cursor.isNull(_cursorIndexOfDelContactName)) {
                                        _tmpContactName_1 = null;
                                    } else {
                                        _tmpContactName_1 = _cursor.getString(_cursorIndexOfDelContactName);
                                    }
                                    final String _tmpTelephoneNumber_1;
                                    if (_cursor.isNull(_cursorIndexOfDelTelephoneNumber)) {
                                        _tmpTelephoneNumber_1 = null;
                                    } else {
                                        _tmpTelephoneNumber_1 = _cursor.getString(_cursorIndexOfDelTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress_1;
                                    if (_cursor.isNull(_cursorIndexOfDelEmailAddress)) {
                                        _tmpEmailAddress_1 = null;
                                    } else {
                                        _tmpEmailAddress_1 = _cursor.getString(_cursorIndexOfDelEmailAddress);
                                    }
                                    final String _tmpVatNumber_1;
                                    if (_cursor.isNull(_cursorIndexOfDelVatNumber)) {
                                        _tmpVatNumber_1 = null;
                                    } else {
                                        _tmpVatNumber_1 = _cursor.getString(_cursorIndexOfDelVatNumber);
                                    }
                                    _tmpContactDetails_1 = new ContactDetails(_tmpCompanyName_1,_tmpContactName_1,_tmpTelephoneNumber_1,_tmpEmailAddress_1,_tmpVatNumber_1);
                                }
                                final Address _tmpAddress_1;
                                if (_cursor.isNull(_cursorIndexOfDelCountryCode) && _cursor.isNull(_cursorIndexOfDelPostCode) && _cursor.isNull(_cursorIndexOfDelCity) && _cursor.isNull(_cursorIndexOfDelAddressLine1) && _cursor.isNull(_cursorIndexOfDelAddressLine2) && _cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                    _tmpAddress_1 = null;
                                } else {
                                    final String _tmpCountryCode_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCountryCode)) {
                                        _tmpCountryCode_1 = null;
                                    } else {
                                        _tmpCountryCode_1 = _cursor.getString(_cursorIndexOfDelCountryCode);
                                    }
                                    final String _tmpPostCode_1;
                                    if (_cursor.isNull(_cursorIndexOfDelPostCode)) {
                                        _tmpPostCode_1 = null;
                                    } else {
                                        _tmpPostCode_1 = _cursor.getString(_cursorIndexOfDelPostCode);
                                    }
                                    final String _tmpCity_1;
                                    if (_cursor.isNull(_cursorIndexOfDelCity)) {
                                        _tmpCity_1 = null;
                                    } else {
                                        _tmpCity_1 = _cursor.getString(_cursorIndexOfDelCity);
                                    }
                                    final String _tmpAddressLine1_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine1)) {
                                        _tmpAddressLine1_1 = null;
                                    } else {
                                        _tmpAddressLine1_1 = _cursor.getString(_cursorIndexOfDelAddressLine1);
                                    }
                                    final String _tmpAddressLine2_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine2)) {
                                        _tmpAddressLine2_1 = null;
                                    } else {
                                        _tmpAddressLine2_1 = _cursor.getString(_cursorIndexOfDelAddressLine2);
                                    }
                                    final String _tmpAddressLine3_1;
                                    if (_cursor.isNull(_cursorIndexOfDelAddressLine3)) {
                                        _tmpAddressLine3_1 = null;
                                    } else {
                                        _tmpAddressLine3_1 = _cursor.getString(_cursorIndexOfDelAddressLine3);
                                    }
                                    _tmpAddress_1 = new Address(_tmpCountryCode_1,_tmpPostCode_1,_tmpCity_1,_tmpAddressLine1_1,_tmpAddressLine2_1,_tmpAddressLine3_1);
                                }
                                _tmpDeliveryDetails = new AddressAndContactDetails(_tmpContactDetails_1,_tmpAddress_1);
                            }
                            final TeltetixAdditionalInfo _tmpAdditionalInformation;
                            // Additional information exists when the reference or the instructions
                            // is stored, and is filled through setters.
                            if (_cursor.isNull(_cursorIndexOfReference) && _cursor.isNull(_cursorIndexOfDeliveryInstructions)) {
                                _tmpAdditionalInformation = null;
                            } else {
                                _tmpAdditionalInformation = new TeltetixAdditionalInfo();
                                final String _tmpReference;
                                if (_cursor.isNull(_cursorIndexOfReference)) {
                                    _tmpReference = null;
                                } else {
                                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                                }
                                _tmpAdditionalInformation.setReference(_tmpReference);
                                final String _tmpDeliveryInstructions;
                                if (_cursor.isNull(_cursorIndexOfDeliveryInstructions)) {
                                    _tmpDeliveryInstructions = null;
                                } else {
                                    _tmpDeliveryInstructions = _cursor.getString(_cursorIndexOfDeliveryInstructions);
                                }
                                _tmpAdditionalInformation.setDeliveryInstructions(_tmpDeliveryInstructions);
                            }
                            final TeltetixServicePreferences _tmpServicePreferences;
                            // Preferences exist when the insurance or the service column is
                            // non-null. Insurance is read without an isNull test, so 0 gives false
                            // and any nonzero value gives true.
                            if (_cursor.isNull(_cursorIndexOfInsurance) && _cursor.isNull(_cursorIndexOfService)) {
                                _tmpServicePreferences = null;
                            } else {
                                _tmpServicePreferences = new TeltetixServicePreferences();
                                final boolean _tmpInsurance;
                                _tmpInsurance = _cursor.getInt(_cursorIndexOfInsurance) != 0;
                                _tmpServicePreferences.setInsurance(_tmpInsurance);
                                final String _tmpService;
                                if (_cursor.isNull(_cursorIndexOfService)) {
                                    _tmpService = null;
                                } else {
                                    _tmpService = _cursor.getString(_cursorIndexOfService);
                                }
                                _tmpServicePreferences.setService(_tmpService);
                            }
                            final AddressAndContactDetails _tmpReceiver_1;
                            // The receiver group comes from the recv_ columns, separate from the
                            // account rebuilt from the bare receiver column.
                            if (_cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber) && _cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                _tmpReceiver_1 = null;
                            } else {
                                final ContactDetails _tmpContactDetails_2;
                                if (_cursor.isNull(_cursorIndexOfRecvCompanyName) && _cursor.isNull(_cursorIndexOfRecvContactName) && _cursor.isNull(_cursorIndexOfRecvTelephoneNumber) && _cursor.isNull(_cursorIndexOfRecvEmailAddress) && _cursor.isNull(_cursorIndexOfRecvVatNumber)) {
                                    _tmpContactDetails_2 = null;
                                } else {
                                    final String _tmpCompanyName_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCompanyName)) {
                                        _tmpCompanyName_2 = null;
                                    } else {
                                        _tmpCompanyName_2 = _cursor.getString(_cursorIndexOfRecvCompanyName);
                                    }
                                    final String _tmpContactName_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvContactName)) {
                                        _tmpContactName_2 = null;
                                    } else {
                                        _tmpContactName_2 = _cursor.getString(_cursorIndexOfRecvContactName);
                                    }
                                    final String _tmpTelephoneNumber_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvTelephoneNumber)) {
                                        _tmpTelephoneNumber_2 = null;
                                    } else {
                                        _tmpTelephoneNumber_2 = _cursor.getString(_cursorIndexOfRecvTelephoneNumber);
                                    }
                                    final String _tmpEmailAddress_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvEmailAddress)) {
                                        _tmpEmailAddress_2 = null;
                                    } else {
                                        _tmpEmailAddress_2 = _cursor.getString(_cursorIndexOfRecvEmailAddress);
                                    }
                                    final String _tmpVatNumber_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvVatNumber)) {
                                        _tmpVatNumber_2 = null;
                                    } else {
                                        _tmpVatNumber_2 = _cursor.getString(_cursorIndexOfRecvVatNumber);
                                    }
                                    _tmpContactDetails_2 = new ContactDetails(_tmpCompanyName_2,_tmpContactName_2,_tmpTelephoneNumber_2,_tmpEmailAddress_2,_tmpVatNumber_2);
                                }
                                final Address _tmpAddress_2;
                                if (_cursor.isNull(_cursorIndexOfRecvCountryCode) && _cursor.isNull(_cursorIndexOfRecvPostCode) && _cursor.isNull(_cursorIndexOfRecvCity) && _cursor.isNull(_cursorIndexOfRecvAddressLine1) && _cursor.isNull(_cursorIndexOfRecvAddressLine2) && _cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                    _tmpAddress_2 = null;
                                } else {
                                    final String _tmpCountryCode_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCountryCode)) {
                                        _tmpCountryCode_2 = null;
                                    } else {
                                        _tmpCountryCode_2 = _cursor.getString(_cursorIndexOfRecvCountryCode);
                                    }
                                    final String _tmpPostCode_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvPostCode)) {
                                        _tmpPostCode_2 = null;
                                    } else {
                                        _tmpPostCode_2 = _cursor.getString(_cursorIndexOfRecvPostCode);
                                    }
                                    final String _tmpCity_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvCity)) {
                                        _tmpCity_2 = null;
                                    } else {
                                        _tmpCity_2 = _cursor.getString(_cursorIndexOfRecvCity);
                                    }
                                    final String _tmpAddressLine1_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine1)) {
                                        _tmpAddressLine1_2 = null;
                                    } else {
                                        _tmpAddressLine1_2 = _cursor.getString(_cursorIndexOfRecvAddressLine1);
                                    }
                                    final String _tmpAddressLine2_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine2)) {
                                        _tmpAddressLine2_2 = null;
                                    } else {
                                        _tmpAddressLine2_2 = _cursor.getString(_cursorIndexOfRecvAddressLine2);
                                    }
                                    final String _tmpAddressLine3_2;
                                    if (_cursor.isNull(_cursorIndexOfRecvAddressLine3)) {
                                        _tmpAddressLine3_2 = null;
                                    } else {
                                        _tmpAddressLine3_2 = _cursor.getString(_cursorIndexOfRecvAddressLine3);
                                    }
                                    _tmpAddress_2 = new Address(_tmpCountryCode_2,_tmpPostCode_2,_tmpCity_2,_tmpAddressLine1_2,_tmpAddressLine2_2,_tmpAddressLine3_2);
                                }
                                _tmpReceiver_1 = new AddressAndContactDetails(_tmpContactDetails_2,_tmpAddress_2);
                            }
                            // The argument order must match the TeltetixData constructor, exactly as
                            // in getAll.
                            _tmpData = new TeltetixData(_tmpSenderShipmentInfo,_tmpAccount,_tmpCollectionDetails,_tmpDeliveryDetails,_tmpAdditionalInformation,_tmpServicePreferences,_tmpReceiver_1);
                        }
                        // Data, id and timestamp are passed to the wrapper constructor in that
                        // order, as in getAll.
                        _result = new TeltetixStorageWrapper(_tmpData,_tmpId,_tmpTimestamp);
                    } else {
                        // No matching row gives null. Maybe.fromCallable treats a null result as
                        // completion without a value, so subscribers see onComplete rather than
                        // onSuccess or onError.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the Maybe signals its result to subscribers.
                    _cursor.close();
                }
            }

            // Releases the single-argument query when the Callable is collected, so the Maybe can
            // be subscribed to again and again until then, each time with the id bound at call
            // time.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
