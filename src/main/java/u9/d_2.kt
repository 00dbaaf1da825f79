/*
 * An enum with the single constant FROM_JAVA_LOADER.
 */
package u9

enum class d_2 {
    FROM_JAVA_LOADER
}
