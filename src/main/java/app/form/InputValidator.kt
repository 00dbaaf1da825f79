/*
 * Checks a string input and returns a ValidationResult whose message resource is zero when valid.
 * A supplied checker replaces the built-in checks entirely. Otherwise blank required input fails
 * first, then input longer than limit.
 */
package app.form

import com.talrono.mobile.R

open class InputValidator(
    val required: Boolean,
    val limit: Int? = null,
    private val checker: ((String) -> ValidationResult)? = null
) {

    open fun validate(input: String): ValidationResult {
        checker?.let {
            return it(input)
        } ?: run {
            return validateInternal(input)
        }
    }

    private fun validateInternal(input: String): ValidationResult {
        return when {
            required && input.isBlank()                 -> ValidationResult(R.string.validationerror_required)
            limit != null && input.length > limit       -> ValidationResult(R.string.validationerror_toolong)
            else                                        -> ValidationResult()
        }
    }

    /**
     * Example: ValidationResult() is valid, while
     * ValidationResult(R.string.validationerror_toolong) is not. Arguments travel with the
     * message.
     */
    class ValidationResult(
        val message: Int = 0,
        vararg val arguments: Any
    ) {
        val isValid get() = message == 0
    }

}
