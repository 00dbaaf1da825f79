package collection.wrap

/**
 * Read-only collection of arbitrary objects.
 */
abstract class ObjectCollection : Collection<Any>
