/*
 * Sealed hierarchy of item state changes, so a when over it can be exhaustive.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

sealed class ItemStateAction {
    data class UpdateFavorite(val newValue: Boolean) : ItemStateAction()
}
