/*
 * mergeCollections returns first when second is empty and second when first is null; otherwise it
 * unions them into a LinkedHashSet, growing first in place if it already is one. collectScopes
 * keeps only scopes that are neither null nor Scope.Empty.
 */
package app.util2

import lists.ItemList
import scopes.Scope

internal fun <T> mergeCollections(first: Collection<T>?, second: Collection<T>): Collection<T>? =
        when {
            second.isEmpty() -> first
            first == null -> second
            else -> when (first) {
                is LinkedHashSet<T> -> first.apply { addAll(second) }
                else -> LinkedHashSet(first).apply { addAll(second) }
            }
        }

fun collectScopes(scopes: Iterable<Scope?>): ItemList<Scope> =
        ItemList<Scope>().apply {
            for (scope in scopes) {
                if (scope != null && scope !== Scope.Empty) add(scope)
            }
        }
