package organization

/**
 * What is known of the signed-in user's organization: loaded, failed, or not asked for because no
 * user is signed in.
 */
sealed class OrganizationState

data class OrganizationLoaded(val organization: Organization) : OrganizationState()

data class OrganizationError(val throwable: Throwable) : OrganizationState()

data class OrganizationNotAuthenticated(val throwable: Throwable) : OrganizationState()
