/*
 * Names the features that a FeatureConfig can switch on or off.
 */
package feature

enum class FeatureFlag {
    MYTNT_LOGIN,
    MORE_SECTION,
    TELTETIX,
    SHIPMENT_NAME
}
