/*
 * Holds the image, title and text resource ids for one loader entry.
 */
package app.intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HappyLoaderContent(
    @DrawableRes val imageResId: Int,
    @StringRes val titleResId: Int,
    @StringRes val textResId: Int
)
