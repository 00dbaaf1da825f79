/*
 * Two search kinds, CON and REF, with ordinals 0 and 1.
 */
package com.talrono.mobile.track.domain

enum class SearchType {
    CON,
    REF
}
