package descriptors

/**
 * Data stored under keys; each key is one shared instance of a [Key] subclass.
 */
interface KeyedData {
    abstract class Key<T>
}
