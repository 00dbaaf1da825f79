/*
 * Holds a country's quoting configuration, filled from JSON through Gson's SerializedName keys and
 * passed between Android components as a Parcelable. CountryProfile wraps a private GeneralRules
 * block of currency, weight, volume and service defaults, plus an optional Fields block that maps
 * each form field to a FieldSpec of validation rules with CodeValue option lists. Every type
 * writes its members to the Parcel in a fixed order, and its CREATOR reads them back in exactly
 * that order, so a writer and its reader must always be changed together. Each nullable nested
 * value is preceded by an int marker, 0 for absent and 1 for present. The overrideLengths
 * extension returns a copy with fixed maximum lengths for selected address and contact fields.
 */
package com.talrono.mobile.ship.quote.domain

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The lint check is suppressed because the creator is supplied by the companion object named
 * CREATOR at the end of this class.
 */
@SuppressLint("ParcelCreator")
data class CountryProfile(
    @SerializedName("countrycode")
    var countryCode: String,
    @SerializedName("generalrules")
    private val generalRules: GeneralRules,
    var fields: Fields? = null
) : Parcelable {

    /**
     * These getters read through to the private generalRules on every access, so callers never see
     * GeneralRules itself; they hold no state of their own and are not written to the parcel
     * separately.
     */
    val currencyCode: String get() = generalRules.defaultCurrencyIsoCode
    val currencySymbol: String get() = generalRules.defaultCurrencySymbol
    /**
     * When the JSON omits a weight or volume key, the value here is the 0.0 default declared in
     * GeneralRules.
     */
    val defaultVolumeDocs: Double get() = generalRules.defaultVolumeDocs
    val defaultVolumeNonDocs: Double get() = generalRules.defaultVolumeNonDocs
    val defaultVolumePallet: Double get() = generalRules.defaultVolumePallet
    val defaultWeightDocs: Double get() = generalRules.defaultWeightDocs
    val defaultWeightNonDocs: Double get() = generalRules.defaultWeightNonDocs
    val defaultWeightPallet: Double get() = generalRules.defaultWeightPallet
    /**
     * Falls back to ShippingServiceType.UNKNOWN when the JSON has no domesticshippingservice key.
     */
    val domesticShippingService: ShippingServiceType get() = generalRules.domesticShippingService
    /**
     * Nullable because the language code has no default and may be missing from the JSON.
     */
    val languageCode: String? get() = generalRules.defaultLanguageIsoCode
    val receiverPaysAvailable: Boolean get() = generalRules.countryReceiverPaysIndicator

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Parcel layout is countryCode, then the GeneralRules members inline, then a presence marker
     * and the Fields members; createFromParcel in CREATOR reads them in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(countryCode)
        generalRules.writeToParcel(out, flags)
        // fields is a var, so Kotlin cannot smart-cast it after the null check; that is why the
        // write below still uses a safe call.
        if (fields == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fields?.writeToParcel(out, flags)
        }
    }

    /**
     * Because every constructor parameter has a default, Kotlin also generates a no-argument
     * constructor, so any key the JSON lacks keeps the default shown here.
     */
    @SuppressLint("ParcelCreator")
    data class GeneralRules(
        @SerializedName("customerservicestelephone")
        val customerServicesTelephone: String? = null,
        @SerializedName("customerservicesmail")
        val customerServicesMail: String? = null,
        @SerializedName("defaultcurrencyisocode")
        val defaultCurrencyIsoCode: String = "",
        @SerializedName("defaultcurrencysymbol")
        val defaultCurrencySymbol: String = "",
        @SerializedName("defaultlanguageisocode")
        val defaultLanguageIsoCode: String? = null,
        @SerializedName("defaultweightdocs")
        val defaultWeightDocs: Double = 0.0,
        @SerializedName("defaultweightnondocs")
        val defaultWeightNonDocs: Double = 0.0,
        @SerializedName("defaultweightpallet")
        val defaultWeightPallet: Double = 0.0,
        @SerializedName("defaultvolumedocs")
        val defaultVolumeDocs: Double = 0.0,
        @SerializedName("defaultvolumenondocs")
        val defaultVolumeNonDocs: Double = 0.0,
        @SerializedName("defaultvolumepallet")
        val defaultVolumePallet: Double = 0.0,
        @SerializedName("domesticshippingservice")
        val domesticShippingService: ShippingServiceType = ShippingServiceType.UNKNOWN,
        @SerializedName("countryreceiverpaysindicator")
        val countryReceiverPaysIndicator: Boolean = false
    ) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * The three nullable strings and the two currency strings go through writeString, the six
         * doubles follow in docs, non-docs, pallet order, and the Boolean is stored as 1 or 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(customerServicesTelephone)
            out.writeString(customerServicesMail)
            out.writeString(defaultCurrencyIsoCode)
            out.writeString(defaultCurrencySymbol)
            out.writeString(defaultLanguageIsoCode)
            out.writeDouble(defaultWeightDocs)
            out.writeDouble(defaultWeightNonDocs)
            out.writeDouble(defaultWeightPallet)
            out.writeDouble(defaultVolumeDocs)
            out.writeDouble(defaultVolumeNonDocs)
            out.writeDouble(defaultVolumePallet)
            // Stored by constant name, so reading depends on names rather than declaration order;
            // a renamed constant makes valueOf throw IllegalArgumentException on read.
            out.writeString(domesticShippingService.name)
            out.writeInt(if (countryReceiverPaysIndicator) 1 else 0)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<GeneralRules> {
            /**
             * Arguments are evaluated left to right and map to constructor parameters by position,
             * which matches the write order; the currency code and symbol use !! because they were
             * written from non-null values.
             */
            override fun createFromParcel(parcel: Parcel) = GeneralRules(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                ShippingServiceType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<GeneralRules?> = arrayOfNulls(size)
        }
    }

    /**
     * Each property holds the rule set for one form field under a five-letter JSON key; a key
     * missing from the JSON leaves that property null.
     */
    @SuppressLint("ParcelCreator")
    data class Fields(
        @SerializedName("COLCT")
        val collectionCity: FieldSpec? = null,
        @SerializedName("COLPC")
        val collectionPostalCode: FieldSpec? = null,
        @SerializedName("COUDC")
        val collectionCountryPhoneNumberPrefix: FieldSpec? = null,
        @SerializedName("COUTZ")
        val collectionCountryTimeZone: FieldSpec? = null,
        @SerializedName("DELCT")
        val deliveryCity: FieldSpec? = null,
        @SerializedName("DELPC")
        val deliveryPostalCode: FieldSpec? = null,
        @SerializedName("DELA1")
        val deliveryAddressLine1: FieldSpec? = null,
        @SerializedName("DELA2")
        val deliveryAddressLine2: FieldSpec? = null,
        @SerializedName("DELA3")
        val deliveryAddressLine3: FieldSpec? = null,
        @SerializedName("GDVAL")
        val goodsValue: FieldSpec? = null,
        @SerializedName("PYMTY")
        val paymentTypes: FieldSpec? = null,
        @SerializedName("RRCOM")
        val receiverCompany: FieldSpec? = null,
        @SerializedName("RRDIN")
        val receiverDeliveryInstructions: FieldSpec? = null,
        @SerializedName("RREML")
        val receiverEmailAddress: FieldSpec? = null,
        @SerializedName("RRPER")
        val receiverContact: FieldSpec? = null,
        @SerializedName("RRTEL")
        val receiverPhoneNumber: FieldSpec? = null,
        @SerializedName("RRVAT")
        val receiverVatNumber: FieldSpec? = null,
        @SerializedName("SRCIN")
        val senderCollectionInstructions: FieldSpec? = null,
        @SerializedName("SRCOM")
        val senderCompany: FieldSpec? = null,
        @SerializedName("SREML")
        val senderEmailAddress: FieldSpec? = null,
        @SerializedName("SRORF")
        val senderShipmentReference: FieldSpec? = null,
        @SerializedName("SRPER")
        val senderContact: FieldSpec? = null,
        @SerializedName("SRTEL")
        val senderPhoneNumber: FieldSpec? = null,
        @SerializedName("SRVAT")
        val senderVatNumber: FieldSpec? = null
    ) : Parcelable {

        // Returns 0 because no file descriptors are written.
        override fun describeContents() = 0

        // Writes all 24 properties in constructor-parameter order, each as a marker followed by
        // the FieldSpec data when present. For example, if only deliveryCity is set, the parcel
        // holds 0, 0, 0, 0, 1, the deliveryCity spec, and then nineteen more 0 markers.
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Each property is a val, so after the null check Kotlin smart-casts it and no safe
            // call is needed when writing.
            if (collectionCity == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                collectionCity.writeToParcel(out, flags)
            }
            if (collectionPostalCode == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                collectionPostalCode.writeToParcel(out, flags)
            }
            if (collectionCountryPhoneNumberPrefix == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                collectionCountryPhoneNumberPrefix.writeToParcel(out, flags)
            }
            if (collectionCountryTimeZone == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                collectionCountryTimeZone.writeToParcel(out, flags)
            }
            if (deliveryCity == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                deliveryCity.writeToParcel(out, flags)
            }
            if (deliveryPostalCode == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                deliveryPostalCode.writeToParcel(out, flags)
            }
            if (deliveryAddressLine1 == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                deliveryAddressLine1.writeToParcel(out, flags)
            }
            if (deliveryAddressLine2 == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                deliveryAddressLine2.writeToParcel(out, flags)
            }
            if (deliveryAddressLine3 == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                deliveryAddressLine3.writeToParcel(out, flags)
            }
            if (goodsValue == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                goodsValue.writeToParcel(out, flags)
            }
            if (paymentTypes == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                paymentTypes.writeToParcel(out, flags)
            }
            if (receiverCompany == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverCompany.writeToParcel(out, flags)
            }
            if (receiverDeliveryInstructions == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverDeliveryInstructions.writeToParcel(out, flags)
            }
            if (receiverEmailAddress == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverEmailAddress.writeToParcel(out, flags)
            }
            if (receiverContact == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverContact.writeToParcel(out, flags)
            }
            if (receiverPhoneNumber == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverPhoneNumber.writeToParcel(out, flags)
            }
            if (receiverVatNumber == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                receiverVatNumber.writeToParcel(out, flags)
            }
            if (senderCollectionInstructions == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderCollectionInstructions.writeToParcel(out, flags)
            }
            if (senderCompany == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderCompany.writeToParcel(out, flags)
            }
            if (senderEmailAddress == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderEmailAddress.writeToParcel(out, flags)
            }
            if (senderShipmentReference == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderShipmentReference.writeToParcel(out, flags)
            }
            if (senderContact == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderContact.writeToParcel(out, flags)
            }
            if (senderPhoneNumber == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderPhoneNumber.writeToParcel(out, flags)
            }
            if (senderVatNumber == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                senderVatNumber.writeToParcel(out, flags)
            }
        }

        // Suppressed as unused because the creator is found by the platform at runtime rather than
        // called from Kotlin code.
        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<Fields> {
            /**
             * Every argument reads its own marker, then a full FieldSpec if the marker is nonzero,
             * and argument order is the constructor order. A new field must therefore be added at
             * the same position in the constructor, the writer and this reader, or every later
             * field is read from the wrong offset.
             */
            override fun createFromParcel(parcel: Parcel) = Fields(
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else FieldSpec.CREATOR.createFromParcel(parcel)
            )

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<Fields?> = arrayOfNulls(size)
        }

    }

    /**
     * Rules for one input field: whether it is shown and mandatory, its value type, optional
     * format and pattern strings, allowed code/value options (a general list and domestic and
     * international lists), a length or digit limit, and a default value.
     */
    @SuppressLint("ParcelCreator")
    data class FieldSpec(
        val enabled: Boolean,
        val required: Boolean,
        val type: FieldSpecType,
        val format: String? = null,
        val pattern: String? = null,
        val values: List<CodeValue>? = null,
        @SerializedName("maxlengthordigits")
        val maxLengthOrDigits: Float? = null,
        val domestic: List<CodeValue>? = null,
        val international: List<CodeValue>? = null,
        val default: String? = null
    ) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Layout is two ints for the flags, the type name, format, pattern, then values,
         * maxLengthOrDigits, domestic and international each behind a marker, and finally default.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (enabled) 1 else 0)
            out.writeInt(if (required) 1 else 0)
            type.writeToParcel(out, flags)
            out.writeString(format)
            out.writeString(pattern)
            if (values == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // The size is written before the items so the reader knows how many CodeValue
                // entries to consume; for values [A, B] the parcel holds 1, 2, A.code, A.value,
                // B.code, B.value.
                out.writeInt(values.size)
                values.forEach { it.writeToParcel(out, flags) }
            }
            if (maxLengthOrDigits == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // A marker is needed here because writeFloat has no way to represent null.
                out.writeFloat(maxLengthOrDigits)
            }
            if (domestic == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(domestic.size)
                domestic.forEach { it.writeToParcel(out, flags) }
            }
            if (international == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(international.size)
                international.forEach { it.writeToParcel(out, flags) }
            }
            // writeString accepts null, so default needs no separate marker and is read back with
            // readString.
            out.writeString(default)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<FieldSpec> {
            /**
             * Mirrors writeToParcel field by field; the three lists come back as MutableList
             * instances even though they are declared as List.
             */
            override fun createFromParcel(parcel: Parcel) = FieldSpec(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                FieldSpecType.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The readInt inside MutableList supplies the count before the initializer
                    // runs, and the initializer is then called once per index in order, each call
                    // consuming one CodeValue.
                    MutableList(parcel.readInt()) { CodeValue.CREATOR.createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) null else parcel.readFloat(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    MutableList(parcel.readInt()) { CodeValue.CREATOR.createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    MutableList(parcel.readInt()) { CodeValue.CREATOR.createFromParcel(parcel) }
                },
                parcel.readString()
            )

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<FieldSpec?> = arrayOfNulls(size)
        }
    }

    /**
     * Value type of a field; Gson maps the lowercase JSON strings to these constants through
     * SerializedName.
     */
    @SuppressLint("ParcelCreator")
    enum class FieldSpecType : Parcelable {
        @SerializedName("integer")
        INTEGER,
        @SerializedName("string")
        STRING,
        @SerializedName("decimal")
        DECIMAL,
        @SerializedName("boolean")
        BOOLEAN,
        @SerializedName("date")
        DATE,
        @SerializedName("time")
        TIME;

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Writes the constant's name, not its ordinal, so reordering the constants does not change
         * what an existing parcel decodes to.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<FieldSpecType> {
            /**
             * Throws a NullPointerException if the string read is null and an
             * IllegalArgumentException if it names no constant.
             */
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<FieldSpecType?> = arrayOfNulls(size)
        }

    }

    /**
     * One selectable option; its code comes from the JSON key LIC and its text from value.
     */
    @SuppressLint("ParcelCreator")
    data class CodeValue(
        @SerializedName("LIC")
        val code: String,
        val value: String
    ) : Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0

        /**
         * Both strings are non-null, so no markers are written and the reader uses !! on each.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(code)
            out.writeString(value)
        }

        @Suppress("unused")
        companion object CREATOR : Parcelable.Creator<CodeValue> {
            /**
             * Reads code first, then value, matching the write order.
             */
            override fun createFromParcel(parcel: Parcel) = CodeValue(
                parcel.readString()!!,
                parcel.readString()!!
            )

            /**
             * Returns an array of nulls of the requested size.
             */
            override fun newArray(size: Int): Array<CodeValue?> = arrayOfNulls(size)
        }
    }

    /**
     * Top-level creator: reads countryCode, then GeneralRules, then the optional Fields.
     */
    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<CountryProfile> {
        /**
         * GeneralRules is read directly without a marker because the writer always writes it,
         * while Fields is read only when its marker is nonzero.
         */
        override fun createFromParcel(parcel: Parcel) = CountryProfile(
            parcel.readString()!!,
            GeneralRules.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else Fields.CREATOR.createFromParcel(parcel)
        )

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<CountryProfile?> = arrayOfNulls(size)
    }
}

/**
 * Returns a copy in which nine fields get fixed maxLengthOrDigits values and deliveryAddressLine1
 * is also made required; every other Fields property and FieldSpec member is carried over by copy.
 * Each override applies only when that FieldSpec exists, so a null field stays null, and when
 * fields itself is null the copy also has null fields. For example, a receiverPhoneNumber limit of
 * 25 becomes 17, while a missing receiverPhoneNumber stays absent. The receiver is not modified,
 * but unchanged FieldSpec objects and their lists are shared with it.
 */
fun CountryProfile.overrideLengths() = copy(
    fields = fields?.copy(
        senderCompany = fields?.senderCompany?.copy(maxLengthOrDigits = 53F),
        receiverCompany = fields?.receiverCompany?.copy(maxLengthOrDigits = 53F),
        receiverEmailAddress = fields?.receiverEmailAddress?.copy(maxLengthOrDigits = 60F),
        receiverPhoneNumber = fields?.receiverPhoneNumber?.copy(maxLengthOrDigits = 17F),
        receiverVatNumber = fields?.receiverVatNumber?.copy(maxLengthOrDigits = 20F),
        deliveryCity = fields?.deliveryCity?.copy(maxLengthOrDigits = 30F),
        deliveryAddressLine1 = fields?.deliveryAddressLine1?.copy(
            required = true, maxLengthOrDigits = 30F
        ),
        deliveryAddressLine2 = fields?.deliveryAddressLine2?.copy(maxLengthOrDigits = 30F),
        deliveryAddressLine3 = fields?.deliveryAddressLine3?.copy(maxLengthOrDigits = 30F)
    )
)
