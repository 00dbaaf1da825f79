package app.address

/**
 * Which end of the route an address is entered for: collection (FROM) or delivery (TO).
 */
enum class AddressDirection {
    FROM,
    TO
}
