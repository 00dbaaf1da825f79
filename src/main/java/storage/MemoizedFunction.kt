/*
 * A keyed lookup whose caller supplies the computation on every get.
 */
package storage

interface MemoizedFunction<K, V> {

    operator fun get(key: K, compute: () -> V): V

}
