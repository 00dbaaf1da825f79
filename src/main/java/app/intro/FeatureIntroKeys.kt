/*
 * Builds the store key recording whether a feature's intro was seen, derived from the flag's name.
 */
package app.intro

import feature.FeatureFlag

internal fun seenKey(it: FeatureFlag) = "seen-${it.name}-intro"
