/*
 * Decides whether a deep link can be opened, returning it, a resolved copy, or null. The link's
 * type picks the check: a shelf link is fetched from the network and turned into a Shelf link. An
 * autoplay link is accepted only for channels when a Live tab exists. A module link without a
 * target is resolved against the given tabs. Any other link passes only if it already carries a
 * navigationItem.
 */
package com.tordanor.android.repository.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonContentRepository
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DeepContentType
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.repository.live_event.LiveEventNetSource

class CommonContentRepositoryImpl(private val netSource: LiveEventNetSource) : CommonContentRepository {
    override suspend fun validateDeeplinkContent(link: DeepLink?, tabFeatures: List<TabFeature>): DeepLink? {

        if (link is DeepLink.UnconfinedShelf) {
            // The shelf is fetched for the current platform, and missing data rejects the link.
            val assetShelf = netSource.api.getShelfData(AppConfigProvider.config.platform, link.identifier)
            val shelfContent = assetShelf.data as CustomData?
            return if (shelfContent == null) {
                null
            } else {
                DeepLink.Shelf(key = link.identifier, type = CustomSourceType.CustomDataType(shelfContent, ""))
            }
        }

        if (link is DeepLink.ContentItemAutoPlay) {
            return when (link.contentType) {
                DeepContentType.Channel -> {
                    // Channel autoplay needs some tab whose identifier equals the Live tab's
                    // identifier; every other content type is rejected.
                    if (tabFeatures?.any { it.navigationItem.identifier == TabFeature.Live.navigationItem.identifier } == true) {
                        link
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }

        if (link is DeepLink.Module) {
            if (link.navigationItem == null) {
                var navItem: NavigationItems? = null
                // A tab matches on its own identifier, or otherwise one of its modules matches on
                // internalIdentifier. Later matches overwrite earlier ones, and a module miss
                // keeps the previous value.
                tabFeatures?.orEmpty()?.forEach {
                    if (it.navigationItem.identifier == link.value) {
                        navItem = it.navigationItem
                    } else {
                        val modules = it.modules
                        if (modules?.isNotEmpty() == true) {
                            navItem = modules.firstOrNull { it.navigationItem.internalIdentifier == link.value }?.navigationItem ?: navItem
                        }
                    }
                }
                return if (navItem == null) {
                    null
                } else {
                    // The copy carries the resolved item, so callers get a link that already has
                    // its target.
                    link.copy(navigationItem = navItem)
                }
            } else {
                return link
            }
        }
        // A null link also ends here and yields null.
        return if(link?.navigationItem == null) {
            null
        } else {
            link
        }
    }
}
