package app.track

/**
 * Shipment exception, "Not found" by default.
 */
internal class ShipmentException(
        message: String? = "Not found",
        cause: Throwable? = null
) : Throwable(message, cause)
