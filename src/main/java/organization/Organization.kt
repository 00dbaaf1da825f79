package organization

/**
 * Holds an organization's name, which may be null; equality compares names.
 */
data class Organization(val name: String?)
