/*
 * Turns a SourceDataType into a header string for display. getTypeHeader matches the rented and
 * purchased singletons by equality, then the custom type subclasses with is-checks. It takes the
 * title from a string resource, a localizator lookup or the type's own data. getParentHeader
 * covers the parent row of banners, categories and subcategories, and uses getTypeHeader for a
 * category's parent. Both return defaultName when the chosen branch throws or yields null or empty
 * text. The composable overload only supplies a Context from LocalContext.
 */
package com.tordanor.android.base_ui.common

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_ui.compose.common.localizator

fun SourceDataType.getParentHeader(
    context: Context,
): String {
    val type = this
    val title = try {
        when (type) {
            is CustomSourceType.CustomBannerType -> {
                // A banner whose content is a BaseCategory uses that category's name; any other
                // content uses the banner's localized title key.
                val content = type.bannerItem?.content
                if (content is BaseCategory) {
                    content.name
                } else {
                    // getIdentifier returns 0 when no string resource matches localizedTitleKey.
                    // Any exception from the lookup ends in defaultName through the catch below.
                    localizator(
                        context.resources.getIdentifier(
                            type.localizedTitleKey,
                            "string",
                            context.packageName
                        )
                    )
                }
            }
            is CustomSourceType.CustomCategoryType -> {
                // getTypeHeader returns a non-null String. So when a parent exists, its header is
                // used, and without a parent the category's own name is used.
                val parentValue = type.parentType
                val headerValue = if (parentValue != null) parentValue.getTypeHeader(context) else null

                if (headerValue != null) {
                    headerValue
                } else {
                    if ((parentValue != null) && (SpecialCategoryHelper.getAllCategory().id == parentValue.typeId)) {
                        localizator(R.string.all)
                    } else {
                        type.category.name
                    }
                }
            }
            is CustomSourceType.CustomSubCategoryType -> {
                type.category.name
            }
            else -> {
                type.defaultName
            }
        }
    } catch (e: Exception) {
        // Any exception from a branch, such as a resource lookup failure, falls back to
        // defaultName instead of propagating.
        type.defaultName
    }

    // A null or empty title, for example a category with an empty name, also becomes defaultName.
    return if (title.isNullOrEmpty()) type.defaultName else title
}

@Composable
fun SourceDataType.getTypeHeader(
    returnBundleNameForBundle: Boolean = false,
): String {
    // Reads the Context from composition so composables can call this without passing one.
    return getTypeHeader(LocalContext.current, returnBundleNameForBundle)
}

fun SourceDataType.getTypeHeader(
    context: Context,
    returnBundleNameForBundle: Boolean = false,
): String {
    val type = this
    val title = try {
        // Branches are tried top to bottom and the first match wins. The singletons are compared
        // with ==, the custom subclasses with is.
        when {
            type == SourceDataType.MovieRentedType -> {
                localizator(R.string.rented_movies_header)
            }
            type == SourceDataType.TvRentedType -> {
                localizator(R.string.rented_channels_header)
            }
            type == SourceDataType.TvShowRentedType -> {
                localizator(R.string.rented_tv_shows_header)
            }
            type == SourceDataType.MoviePurchasedType -> {
                localizator(R.string.movies_purchased)
            }
            type == SourceDataType.TvPurchasedType -> {
                localizator(R.string.purchased_live_channels)
            }
            type == SourceDataType.TvShowPurchasedType -> {
                localizator(R.string.series_purchased)
            }
            type == SourceDataType.LiveEventsPurchasedType -> {
                // TV box builds show the "purchased" events string; other devices use the plain
                // events string.
                if (AppConfigProvider.config.isTvBox) {
                    localizator(R.string.events_purchased)
                } else {
                    localizator(R.string.events)
                }
            }
            type is CustomSourceType.CustomBannerType -> {
                val content = type.bannerItem?.content
                if (content is BaseCategory) {
                    content.name
                } else {
                    localizator(
                        context.resources.getIdentifier(
                            type.localizedTitleKey,
                            "string",
                            context.packageName
                        )
                    )
                }
            }
            (type is CustomSourceType.CustomDataType) || (type is CustomSourceType.CustomEventsType) -> {
                localizator(
                    context.resources.getIdentifier(
                        type.localizedTitleKey,
                        "string",
                        context.packageName
                    )
                )
            }
            type is CustomSourceType.CustomBundleType -> {
                // With the flag set, the bundle's own name is preferred. When bundleItem or its
                // name is null, it falls back to the localized title from customData, which is
                // also what the flag-off path always shows.
                if (returnBundleNameForBundle) {
                    type.bundleItem?.name ?: localizator(
                        context.resources.getIdentifier(
                            type.customData.localizedTitleKey,
                            "string",
                            context.packageName
                        )
                    )
                } else {
                    localizator(
                        context.resources.getIdentifier(
                            type.customData.localizedTitleKey,
                            "string",
                            context.packageName
                        )
                    )
                }
            }
            type is CustomSourceType.CustomSearchType -> {
                // Content types not listed give "", which the final check turns into defaultName.
                when (type.contentType) {
                    CustomContentType.Vod -> {
                        localizator(R.string.movies)
                    }
                    CustomContentType.TvShow -> {
                        localizator(R.string.series)
                    }
                    CustomContentType.TvChannel -> {
                        localizator(R.string.live_channels)
                    }
                    CustomContentType.LiveEvent -> {
                        localizator(R.string.events)
                    }
                    else -> {
                        ""
                    }
                }
            }
            type is CustomSourceType.CustomRecommendedType -> {
                // Only Vod and TvChannel have recommendation headers; every other content type
                // ends up with defaultName.
                when (type.contentType) {
                    CustomContentType.Vod -> {
                        localizator(R.string.movies_may_like)
                    }
                    CustomContentType.TvChannel -> {
                        localizator(R.string.live_channels_may_like)
                    }
                    else -> {
                        ""
                    }
                }
            }
            type is CustomSourceType.CustomCategoryType -> {
                // The category matching the id of SpecialCategoryHelper's "all" category gets the
                // localized "all" label instead of its stored name.
                if (SpecialCategoryHelper.getAllCategory().id == type.typeId) {
                    localizator(R.string.all)
                } else {
                    type.category.name
                }
            }
            else -> {
                type.defaultName
            }
        }
    } catch (e: Exception) {
        type.defaultName
    }

    return if (title.isNullOrEmpty()) type.defaultName else title
}
