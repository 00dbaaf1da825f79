/*
 * Validates input against a country field spec: required flag, regex pattern, maximum length, and
 * a minimum length given to the constructor. The superclass receives the spec's required flag and,
 * when showLimit is true, the maximum as its display limit. showLimit defaults to true whenever a
 * maximum exists. Checks run in order, and the first failure decides the message.
 */
package app.form

import app.form.InputValidator.ValidationResult
import com.talrono.mobile.R
import com.talrono.mobile.ship.quote.domain.CountryProfile

class FieldSpecValidator(
    private val fieldSpec: CountryProfile.FieldSpec,
    showLimit: Boolean = fieldSpec.maxLengthOrDigits != null,
    private val nameRes: Int,
    private val minimumLength: Int = 0
) : InputValidator(
    fieldSpec.required,
    limit = if (showLimit) fieldSpec.maxLengthOrDigits?.toInt() else null
) {

    override fun validate(input: String): ValidationResult {
        return when {
            fieldSpec.required && input.isBlank()           -> ValidationResult(R.string.validationerror_required)
            !fieldSpec.required && input.isBlank()          -> ValidationResult()
            // Reached only for non-blank input. The pattern must match the whole input, and a null
            // pattern passes.
            fieldSpec.pattern?.let { !it.toRegex().matches(input) } ?: false -> {
                // With a format description, the error message adds it after the field name.
                if (fieldSpec.format.isNullOrBlank()) {
                    ValidationResult(R.string.validationerror_format_no_spec, nameRes)
                } else {
                    ValidationResult(R.string.validationerror_format_with_spec, nameRes, fieldSpec.format!!)
                }
            }
            // Example: maxLengthOrDigits 5 and input "123456" fail as too long.
            fieldSpec.maxLengthOrDigits?.let{ input.length > it } ?: false -> ValidationResult(R.string.validationerror_toolong)
            input.length < minimumLength                    -> ValidationResult(R.string.validationerror_tooshort)
            else                                            -> ValidationResult()
        }
    }

}
