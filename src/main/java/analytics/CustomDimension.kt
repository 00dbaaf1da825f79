package analytics

/**
 * Enum that contains analytics custom dimensions
 * @param index Index of the custom dimension
 */
enum class CustomDimension(val index: Int) {

    /**
     * The index is the 1-based slot passed to setCustomDimension. Renumbering an entry moves its
     * values into another slot.
     */
    CITY_FROM(1),
    CITY_TO(2),
    PACKAGE_TYPE(3),
    SHIPMENT_NUMBER(4),
    SHIPMENT_REFERENCE(5),
    SHIPMENT_KEY(6),
    HTTP_CODE(7),
    BARCODE_TYPE(8)
}
