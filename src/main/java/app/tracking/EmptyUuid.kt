package app.tracking

import java.util.UUID

/**
 * The all-zero UUID.
 */
val emptyUuid get() = EMPTY_UUID

/**
 * Built once; the getter returns this same instance on every call.
 */
private val EMPTY_UUID = UUID(0, 0)
