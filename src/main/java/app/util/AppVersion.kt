/*
 * Holds a three-part numeric version with an optional text label, parsed from strings and ordered
 * so it can be compared against other versions. Parsing falls back to 0.0.0, equality and hashing
 * use all four fields, and toString writes the same shape that parse reads back.
 */
package app.util

class AppVersion(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val label: String? = null) : Comparable<AppVersion> {

    companion object {

        fun parse(version: String?): AppVersion {
            if (version == null) {
                return AppVersion(0, 0, 0)
            }

            // find is not a full match, so the first x.y.z anywhere in the string counts:
            // "v1.2.3-rc" gives 1.2.3 with label rc. Digit runs too large for Int make toInt
            // throw.
            val matches = Regex("(\\d+)\\.(\\d+)\\.(\\d+)(-(.*))?").find(version) ?: return AppVersion(0, 0, 0)

            val major = matches.groupValues[1].toInt()
            val minor = matches.groupValues[2].toInt()
            val patch = matches.groupValues[3].toInt()
            val label = matches.groupValues[5]
            return AppVersion(major, minor, patch, if (label.isEmpty()) null else label)
        }
    }

    override fun compareTo(other: AppVersion): Int {
        val defaultComparissons = compareValuesBy(
            this,
            other,
            { it.major },
            { it.minor },
            { it.patch })

        return if (defaultComparissons != 0)
            defaultComparissons
        else {
            // When the numbers are equal, an unlabelled version ranks above a labelled one, so
            // 1.0.0 > 1.0.0-beta. Two labels are compared as strings.
            if (other.label == null && label == null) {
                0
            } else if (other.label != null && label == null) {
                1
            } else if (other.label == null && label != null) {
                -1
            } else {
                compareValues(label, other.label)
            }
        }
    }

    override fun toString(): String {
        return "$major.$minor.$patch${if (label != null) "-$label" else ""}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersion) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (patch != other.patch) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
