/*
 * Final class with no members, so it can be instantiated but not subclassed.
 */
package com.talrono.mobile.ship.address.domain;

public final class AddressDomainConstants {
}
