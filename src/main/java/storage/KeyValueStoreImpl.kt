/*
 * Backs KeyValueStore with the application's default SharedPreferences. Reads go straight to the
 * preferences, and each write opens an editor, changes one key and applies it.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Lets callers name this store DefaultKeyValueStore; both names are the same class.
 */
typealias DefaultKeyValueStore = KeyValueStoreImpl

/**
 * Keeps the values in the default shared preferences of the application.
 */
class KeyValueStoreImpl(context: Context) : KeyValueStore {

    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so a
     * key must always be read with the type it was written with.
     */
    override fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    override fun getBoolean(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    override fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    override fun remove(key: String) = prefs.edit().remove(key).apply()

    override fun contains(key: String): Boolean = prefs.contains(key)
}
