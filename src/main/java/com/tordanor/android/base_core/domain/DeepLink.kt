package com.tordanor.android.base_core.domain

/**
 * Only Module lets the caller pass the navigation item.
 */
sealed class DeepLink(open val navigationItem: NavigationItems?) {

    data class Module(override val navigationItem: NavigationItems?,
                      val value: String?) : DeepLink(navigationItem)

    /**
     * The navigation item comes from the shelf's data type, so it can't be set separately.
     */
    data class Shelf(val key: String,
                     val type: CustomSourceType.CustomDataType) : DeepLink(getModuleByType(type))

    data class Search(val query: String) : DeepLink(NavigationItems.GLOBAL_SEARCH)

    data class ContentCategory(val categoryType: DeepCategoryType,
                               val categoryId: Int,
                               val subCategoryId: Int?) : DeepLink(getModuleByDeepContentCategoryType(categoryType))

    data class ContentItem(val contentType: DeepContentType,
                           val id: Int,
                           val seasonId: Int? = null,
                           val episodeId: Int? = null,
                           val action: DeepAction?) : DeepLink(getModuleByDeepContentType(contentType))

    /**
     * Unlike ContentItem, id may be null here.
     */
    data class ContentItemAutoPlay(val contentType: DeepContentType,
                                   val id: Int?,
                                   val action: DeepAction?,
                                   val isUseRecentlyWatchedItem: Boolean) : DeepLink(getModuleByDeepContentType(contentType))


    /**
     * Carries no type, so it always maps to NO_NAVIGATION.
     */
    data class UnconfinedShelf(val identifier: String) : DeepLink(NavigationItems.NO_NAVIGATION)
}
