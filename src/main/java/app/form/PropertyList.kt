/*
 * Wraps a list of TextProperty items. Both plus forms copy into a new list and return a new
 * PropertyList, leaving their operands unchanged. The vararg constructor accepts items directly.
 */
package app.form

class PropertyList(val items: List<TextProperty> = emptyList()) {
    operator fun plus(other: PropertyList): PropertyList {
        val newList = items.toMutableList()
        newList.addAll(other.items)
        return PropertyList(newList)
    }

    infix fun plus(property: TextProperty): PropertyList {
        val newList = items.toMutableList()
        newList.add(property)
        return PropertyList(newList)
    }

    constructor(vararg properties: TextProperty) : this(properties.asList())
}
