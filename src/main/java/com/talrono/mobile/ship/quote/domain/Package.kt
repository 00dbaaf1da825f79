/*
 * Holds one package's type, dimensions, weight, volume and item count; each starts at zero or
 * NOT_SET, and only this class can set them.
 */
package com.talrono.mobile.ship.quote.domain

class Package {
    val packagetype: PackageType = PackageType.NOT_SET

    var length: Double = 0.toDouble()
        private set
    var height: Double = 0.toDouble()
        private set

    var width: Double = 0.toDouble()
        private set
    var weight: Double = 0.toDouble()
        private set
    var volume: Double = 0.toDouble()
        private set
    var numberofitems: Int = 0
        private set
}
