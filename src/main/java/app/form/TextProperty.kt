package app.form

import androidx.annotation.StringRes
import com.talrono.mobile.ship.quote.domain.CountryProfile
import kotlin.reflect.KMutableProperty0

/**
 * Data class representing a text field.
 */
data class TextProperty(
    val get: () -> String,
    val set: ((String) -> Unit)?,
    @StringRes val nameRes: Int,
    val inputType: Int,    // @see InputType
    val validator: InputValidator = InputValidator(false),
    val required: Boolean = false
) {
    /**
     * Binds to a mutable String property, reading a null as "". showLimit defaults to true only
     * when the spec has a max length. Without a spec, no length is enforced and the field is not
     * required.
     */
    constructor(
            accessor: KMutableProperty0<String>,
            nameRes: Int,
            inputType: Int,
            fieldSpec: CountryProfile.FieldSpec? = null,
            showLimit: Boolean = (fieldSpec?.maxLengthOrDigits != null),
            minimumLength: Int = 0
    ) : this(
        // lambda used to get() property value
        { accessor.get() ?: "" },
        // value setter
        accessor::set,
        nameRes,
        inputType,
        // if field specification specified, use it to validate the input
        if (fieldSpec != null) FieldSpecValidator(fieldSpec, showLimit, nameRes, minimumLength) else InputValidator(false),
        // flag indicating whether the property is required to be filled out
        fieldSpec?.required ?: false
    )
}
