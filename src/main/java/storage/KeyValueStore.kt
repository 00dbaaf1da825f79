package storage

/**
 * String, boolean and int values under string keys. A key that holds no value reads as the given
 * default. get and put are the string accessors under shorter names; put with a key alone stores
 * true under it.
 */
interface KeyValueStore {

    fun getString(key: String, default: String? = null): String?

    fun putString(key: String, value: String?)

    fun get(key: String, default: String? = null): String? = getString(key, default)

    fun put(key: String, value: String?) = putString(key, value)

    fun put(key: String) = putBoolean(key, true)

    fun getBoolean(key: String, default: Boolean = false): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun getInt(key: String, default: Int = 0): Int

    fun putInt(key: String, value: Int)

    fun setInt(key: String, value: Int) = putInt(key, value)

    fun remove(key: String)

    fun contains(key: String): Boolean
}
