/*
 * Closed set of content categories as singletons, carrying no link tag.
 */
package com.tordanor.android.base_core.domain

sealed class DeepCategoryType () {

    data object Movie : DeepCategoryType()
    data object Channel: DeepCategoryType()
    data object CatchUp: DeepCategoryType()
    data object TvShow : DeepCategoryType()
}
