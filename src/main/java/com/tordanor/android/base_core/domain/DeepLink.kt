/*
 * Turns incoming link strings into typed DeepLink values that name the app module and item to
 * open. formDeepLinkFromIntent decodes slashes, then tries regex extraction in a fixed priority:
 * shelf key, module, content, category. It stops at the first kind that puts a value into a
 * FastMap keyed by regex group name. generateDeepLink turns that map into a DeepLink subtype,
 * using the string-to-enum lookup functions, and each subtype derives its navigationItem from its
 * own type field. getFromGroup reads each regex group by name or, when a platform flag says named
 * lookup is off, by the numeric index in a per-pattern map.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.utils.FastMap
import com.tordanor.android.base_core.utils.PlatformUtilsProvider

/**
 * Every subtype except Module computes navigationItem from its own fields, so the destination
 * module always follows the type that was parsed. Module receives it directly, and it may be null.
 */
sealed class DeepLink(open val navigationItem: NavigationItems?) {

    /**
     * value keeps the raw module name even when it maps to no NavigationItems. For example,
     * "/module/foo" gives Module(null, "foo").
     */
    data class Module(override val navigationItem: NavigationItems?,
                      val value: String?) : DeepLink(navigationItem)

    /**
     * Built only for keys found in getTypeBySpecialRowKey. Its navigationItem comes from
     * getModuleByType applied to that CustomDataType.
     */
    data class Shelf(val key: String,
                     val type: CustomSourceType.CustomDataType) : DeepLink(getModuleByType(type))

    /**
     * formDeepLinkFromIntent never yields this subtype. It is built through formSearchDeepLink.
     */
    data class Search(val query: String) : DeepLink(NavigationItems.GLOBAL_SEARCH)

    /**
     * subCategoryId is null when the link has no subcategory segment or its value is not a valid
     * Int.
     */
    data class ContentCategory(val categoryType: DeepCategoryType,
                               val categoryId: Int,
                               val subCategoryId: Int?) : DeepLink(getModuleByDeepContentCategoryType(categoryType))

    /**
     * seasonId and episodeId default to null. The parser passes null for each segment the link
     * lacks, or for one whose value is not numeric.
     */
    data class ContentItem(val contentType: DeepContentType,
                           val id: Int,
                           val seasonId: Int? = null,
                           val episodeId: Int? = null,
                           val action: DeepAction?) : DeepLink(getModuleByDeepContentType(contentType))

    /**
     * Uses the same contentType-to-module mapping as ContentItem, so both subtypes land on the
     * same NavigationItems for a given DeepContentType.
     */
    data class ContentItemAutoPlay(val contentType: DeepContentType,
                                   val id: Int?,
                                   val action: DeepAction?,
                                   val isUseRecentlyWatchedItem: Boolean) : DeepLink(getModuleByDeepContentType(contentType))


    /**
     * Fallback for shelf keys missing from the getTypeBySpecialRowKey table. It carries the raw
     * key and opens no navigation module.
     */
    data class UnconfinedShelf(val identifier: String) : DeepLink(NavigationItems.NO_NAVIGATION)
}

/**
 * A null type reaches the else branch through the safe call, as does any contentType not listed.
 * Both cases return null.
 */
fun getModuleByType(type: CustomSourceType.CustomDataType?): NavigationItems? {
    return when (type?.contentType) {
        CustomContentType.TvChannel -> NavigationItems.LIVE
        CustomContentType.LiveEvent -> NavigationItems.LIVE_EVENTS_MAIN
        CustomContentType.TvShow -> NavigationItems.TV_SHOW
        CustomContentType.Vod -> NavigationItems.MOVIES
        CustomContentType.PartnerProduct -> NavigationItems.PARTNER_PRODUCT
        else -> {
            null
        }
    }
}

/**
 * Only the four category kinds have modules; a null type gives null.
 */
fun getModuleByDeepContentCategoryType(type: DeepCategoryType?): NavigationItems? {
    return when (type) {
        DeepCategoryType.Channel -> NavigationItems.LIVE
        DeepCategoryType.Movie -> NavigationItems.MOVIES
        DeepCategoryType.TvShow -> NavigationItems.TV_SHOW
        DeepCategoryType.CatchUp -> NavigationItems.CATCH_UP
        else -> {
            null
        }
    }
}

/**
 * Episode, TvShow and Season all open TV_SHOW, so content from a series lands in one module
 * whatever its level.
 */
fun getModuleByDeepContentType(type: DeepContentType?): NavigationItems? {
    return when (type) {
        DeepContentType.Channel -> NavigationItems.LIVE
        DeepContentType.Episode -> NavigationItems.TV_SHOW
        DeepContentType.TvShow -> NavigationItems.TV_SHOW
        DeepContentType.Season -> NavigationItems.TV_SHOW
        DeepContentType.Event -> NavigationItems.LIVE_EVENTS_MAIN
        DeepContentType.Movie -> NavigationItems.MOVIES
        DeepContentType.CatchUp -> NavigationItems.CATCH_UP
        DeepContentType.PartnerProduct -> NavigationItems.PARTNER_PRODUCT
        else -> {
            null
        }
    }
}

/**
 * Matches exact, case-sensitive module names from the "/module/<name>" segment. Movies use the
 * singular "movie" here, while category links use "movies". Channels use "tv_channels" here, while
 * content links use "tv_channel".
 */
fun getModuleByString(type: String?): NavigationItems? {
    return when (type) {
        "tv_channels" -> NavigationItems.LIVE
        "tv_shows" -> NavigationItems.TV_SHOW
        "movie" -> NavigationItems.MOVIES
        "catchup" -> NavigationItems.CATCH_UP
        "home" -> NavigationItems.HOME
        "search" -> NavigationItems.GLOBAL_SEARCH
        "my_list" -> NavigationItems.MY_LIST_MAIN
        "settings" -> NavigationItems.SETTINGS
        "events" -> NavigationItems.LIVE_EVENTS_MAIN
        else -> {
            null
        }
    }
}

/**
 * PartnerProduct has no branch, so it returns null along with any other unlisted type.
 */
fun getAnalyticContentTypeByDeepLink(deepContentType: DeepContentType): AnalyticsContentType? {
    return when (deepContentType) {
        DeepContentType.Channel -> AnalyticsContentType.TV
        DeepContentType.Episode -> AnalyticsContentType.TvShow
        DeepContentType.TvShow -> AnalyticsContentType.TvShow
        DeepContentType.Season -> AnalyticsContentType.TvShow
        DeepContentType.Event -> AnalyticsContentType.LiveEvents
        DeepContentType.Movie -> AnalyticsContentType.MOVIE
        DeepContentType.CatchUp -> AnalyticsContentType.Catchup
        else -> {
            null
        }
    }
}

/**
 * The constants resolve to "tv_channel", "tv_show", "episode", "season", "event", "movie" and
 * "catchup". "episode" and "season" are the same strings used as path segment names, so
 * "/content_type/season/content_id/7" parses as a Season item.
 */
fun getContentTypeByString(type: String?): DeepContentType? {
    return when (type) {
        tv_channel -> DeepContentType.Channel
        tv_show -> DeepContentType.TvShow
        episodeId -> DeepContentType.Episode
        seasonId -> DeepContentType.Season
        event -> DeepContentType.Event
        movie -> DeepContentType.Movie
        catchup -> DeepContentType.CatchUp
        "partner_product" -> DeepContentType.PartnerProduct
        else -> {
            null
        }
    }
}

/**
 * "movies" and "tv_shows" are plural here, while getContentTypeByString expects "movie" and
 * "tv_show".
 */
fun getDeepContentCategoryType(type: String?): DeepCategoryType? {
    return when (type) {
        "tv_channels" -> DeepCategoryType.Channel
        "movies" -> DeepCategoryType.Movie
        "tv_shows" -> DeepCategoryType.TvShow
        catchup -> DeepCategoryType.CatchUp
        else -> {
            null
        }
    }
}

/**
 * Only "play" and "details" match, case-sensitively. Any other action text yields null, and the
 * ContentItem is still built with a null action.
 */
fun getDeepActionByString(type: String?): DeepAction? {
    return when (type) {
        actionPlay -> DeepAction.Play
        actionDetails -> DeepAction.Details
        else -> {
            null
        }
    }
}

/**
 * Maps fixed shelf keys to a system source type paired with a section label. A null return makes
 * generateDeepLink produce UnconfinedShelf instead of Shelf.
 */
fun getTypeBySpecialRowKey(key: String?): CustomSourceType.CustomDataType? {
    return when (key) {
        "channel_favorites" -> CustomSourceType.CustomDataType(systemTypeTvFavorite, "TV")
        "channel_featured" -> CustomSourceType.CustomDataType(systemTypeTvFeatured, "TV")
        "live_channels_may_like" -> CustomSourceType.CustomDataType(systemTypeRecommendedChannels, "TV")
        "movies_last_added" -> CustomSourceType.CustomDataType(systemTypeMoviesLastAdded, "Movies")
        "movies_featured" -> CustomSourceType.CustomDataType(systemTypeMoviesFeatured, "Movies")
        "movies_may_like" -> CustomSourceType.CustomDataType(systemTypeRecommendedMovies, "Movies")
        "movies_favorite" -> CustomSourceType.CustomDataType(systemTypeMoviesFavorite, "Movies")
        "series_favorite" -> CustomSourceType.CustomDataType(systemTypeTvShowFavorite, "TvShows")
        "recently_updated" -> CustomSourceType.CustomDataType(systemTypeTvShowRecentlyUpdated, "TvShows")
        "series_last_added" -> CustomSourceType.CustomDataType(systemTypeTvShowLastAdded, "TvShows")
        "series_featured" -> CustomSourceType.CustomDataType(systemTypeTvShowFeatured, "TvShows")
        partner_products -> CustomSourceType.CustomDataType(systemTypePartners, "")
        else -> {
            null
        }
    }
}

/**
 * Both checks are plain substring tests anywhere in the string. For example, "x/shelf_key/abc"
 * passes through "shelf" even without a "/dl" segment. A null link returns false.
 */
fun isDeepLink(link: String?): Boolean {
    if (link?.contains("/$deepLinkPrefix") == true) return true
    if (link?.contains("shelf") == true) return true
    return false
}

/**
 * Search links bypass the regex parsing entirely; the query is wrapped as-is.
 */
fun formSearchDeepLink(searchQuery: String): DeepLink.Search {
    return DeepLink.Search(searchQuery)
}

/**
 * A null link returns null before any parsing.
 */
fun formDeepLinkFromIntent(link: String?): DeepLink? {
    if (link == null) return null

    // Only the uppercase "%2F" escape becomes "/". A lowercase "%2f" and every other percent
    // escape stay literal, so segments encoded that way will not match the patterns below.
    val decodedLink = link.replace("%2F", "/")

    // Filled by at most one of the four phases below, because each later phase runs only while the
    // map is still empty. That order gives shelf links priority over module, content and category
    // links.
    val resultMap = PlatformUtilsProvider.createFastMap<String, String?>()

    if (decodedLink.contains(shelfKey)) {
        // The leading \.* matches zero or more literal dots. The key allows letters, digits,
        // underscore and hyphen, so ".../shelf_key/movies_featured" yields "movies_featured" and
        // stops at the next slash.
        val pattern = "\\.*/shelf_key/(?<${shelfKeyGroupName}>([\\w-]+))".toRegex()
        // Index map for the fallback lookup: the named group is capture group 1, and index 0 is
        // the whole match.
        val fullGroupsMap = mutableMapOf<String, Int>(Pair(shelfKey, 0), Pair(shelfKeyGroupName, 1))

        val mathcer =
            pattern.find(decodedLink)
        val shelf_key = getFromGroup(shelfKeyGroupName, mathcer, fullGroupsMap)

        // A missing match leaves the map empty, which lets the module phase try the same link.
        if (shelf_key?.isNotEmpty() == true) {
            resultMap[shelfKeyGroupName] = shelf_key
        }
    }

    if (resultMap.isEmpty()) {
        if (decodedLink.contains(module)) {
            val pattern = "\\.*/module/(?<${moduleGroupName}>(\\w+))".toRegex()
            // module and moduleGroupName are both "module", so the second pair overwrites the
            // first. That leaves one entry mapping "module" to 1, the named group's index.
            val fullGroupsMap = mutableMapOf<String, Int>(Pair(module, 0), Pair(moduleGroupName, 1))

            val mathcer =
                pattern.find(decodedLink)
            val moduleName = getFromGroup(moduleGroupName, mathcer, fullGroupsMap)

            if (moduleName?.isNotEmpty() == true) {
                resultMap[moduleGroupName] = moduleName
            }
        }
    }

    if (resultMap.isEmpty()) {
        if (decodedLink.contains(contentType)) {
            var pattern: Regex
            var matcher: MatchResult?
            var fullGroupsMap: Map<String, Int>
            // Looks only after "/content_id/" so that a content_type value such as "season" is not
            // mistaken for a season segment. In "/content_type/season/content_id/7" the tail is
            // "7", so hasSeason is false. If "/content_id/" is absent, substringAfter returns the
            // whole link.
            val hasSeason = decodedLink.substringAfter("/$contentId/").contains("/$seasonId/")
            val hasEpisode = decodedLink.substringAfter("/$contentId/").contains("/$episodeId/")
            // Unlike the two checks above, this scans the whole link for "action" anywhere, not
            // for a "/action/" segment.
            val hasAction = decodedLink.contains(actionType)

            // Picks one of six patterns. Each requires its segments in the fixed order
            // content_type, content_id, season, episode, action, with only optional dots between
            // them. A link with the segments in another order gets no match, and every group
            // lookup then returns null.
            when {
                hasEpisode && hasSeason -> when {
                    hasAction -> {
                        // Each named group wraps an unnamed group, so named groups sit at odd
                        // indices 1, 3, 5, 7, 9 and their inner copies at the even ones. Only the
                        // group-name keys are read back by getFromGroup.
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/season/(?<${seasonIdGroupName}>(\\w+))\\.*/episode/(?<$episodeIdGroupName>(\\w+))\\.*/action/(?<${actionTypeGroupName}>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(seasonId, 4),
                                Pair(seasonIdGroupName, 5),
                                Pair(episodeId, 6),
                                Pair(episodeIdGroupName, 7),
                                Pair(actionType, 8),
                                Pair(actionTypeGroupName, 9)
                            )
                    }
                    else -> {
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/season/(?<${seasonIdGroupName}>(\\w+))\\.*/episode/(?<$episodeIdGroupName>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(seasonId, 4),
                                Pair(seasonIdGroupName, 5),
                                Pair(episodeId, 6),
                                Pair(episodeIdGroupName, 7),
                            )
                    }
                }
                hasEpisode -> when {
                    hasAction -> {
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/episode/(?<${episodeIdGroupName}>(\\w+))\\.*/action/(?<${actionTypeGroupName}>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(episodeId, 4),
                                Pair(episodeIdGroupName, 5),
                                Pair(actionType, 6),
                                Pair(actionTypeGroupName, 7)
                            )
                    }
                    else -> {
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/episode/(?<${episodeIdGroupName}>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(episodeId, 4),
                                Pair(episodeIdGroupName, 5),
                                Pair(actionType, 8),
                                Pair(actionTypeGroupName, 9)
                            )
                    }
                }
                hasSeason -> when {
                    hasAction -> {
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/season/(?<${seasonIdGroupName}>(\\w+))\\.*/action/(?<${actionTypeGroupName}>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(seasonId, 4),
                                Pair(seasonIdGroupName, 5),
                                Pair(actionType, 6),
                                Pair(actionTypeGroupName, 7)
                            )
                    }
                    else -> {
                        pattern =
                            "\\.*/content_type/(?<$contentTypeGroupName>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/season/(?<${seasonIdGroupName}>(\\w+))".toRegex()
                        fullGroupsMap =
                            mutableMapOf<String, Int>(
                                Pair(contentType, 0),
                                Pair(contentTypeGroupName, 1),
                                Pair(contentId, 2),
                                Pair(contentIdGroupName, 3),
                                Pair(seasonId, 4),
                                Pair(seasonIdGroupName, 5),
                            )
                    }
                }
                hasAction -> {
                    pattern =
                        "\\.*/content_type/(?<${contentTypeGroupName}>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))\\.*/action/(?<${actionTypeGroupName}>(\\w+))".toRegex()
                    fullGroupsMap =
                        mutableMapOf<String, Int>(
                            Pair(contentType, 0),
                            Pair(contentTypeGroupName, 1),
                            Pair(contentId, 2),
                            Pair(contentIdGroupName, 3),
                            Pair(actionType, 4),
                            Pair(actionTypeGroupName, 5)
                        )
                }
                else -> {
                    pattern =
                        "\\.*/content_type/(?<${contentTypeGroupName}>(\\w+))\\.*/content_id/(?<${contentIdGroupName}>(\\w+))".toRegex()
                    fullGroupsMap =
                        mutableMapOf<String, Int>(
                            Pair(contentType, 0),
                            Pair(contentTypeGroupName, 1),
                            Pair(contentId, 2),
                            Pair(contentIdGroupName, 3),
                        )
                }
            }
            // find returns the first match anywhere in the link, or null. With null, every
            // getFromGroup call below returns null.
            matcher =
                pattern.find(decodedLink)

            // Groups absent from the chosen pattern come back null. By name, the lookup throws,
            // and getFromGroup catches it. By index, the key is missing from fullGroupsMap.
            val content_type = getFromGroup(contentTypeGroupName, matcher, fullGroupsMap)
            val content_id = getFromGroup(contentIdGroupName, matcher, fullGroupsMap)
            val season_id = getFromGroup(seasonIdGroupName, matcher, fullGroupsMap)
            val episode_id = getFromGroup(episodeIdGroupName, matcher, fullGroupsMap)
            val action_id = getFromGroup(actionTypeGroupName, matcher, fullGroupsMap)

            // Only a non-empty content type gates storing. The other four values are stored even
            // when null, and generateDeepLink later decides whether the id is usable.
            if (content_type?.isNotEmpty() == true) {
                resultMap[contentTypeGroupName] = content_type
                resultMap[contentIdGroupName] = content_id
                resultMap[seasonIdGroupName] = season_id
                resultMap[episodeIdGroupName] = episode_id
                resultMap[actionTypeGroupName] = action_id
            }
        }
    }

    if (resultMap.isEmpty()) {
        if (decodedLink.contains(categoryType)) {
            val pattern: Regex
            val fullGroupsMap: Map<String, Int>
            // Plain substring test. When true, the subcategory segment must directly follow
            // category_id for the longer pattern to match.
            val hasSubcategory = decodedLink.contains(subcategoryId)

            if (hasSubcategory) {

                // The required leading slash keeps "/category_id/" from matching inside
                // "/subcategory_id/".
                pattern =
                    ("\\.*/category_type/(?<$categoryTypeGroupName>(\\w+))\\.*/category_id/(?<${categoryIdGroupName}>(\\w+))\\.*/" + "subcategory_id/(?<${subCategoryIdGroupName}>(\\w+))").toRegex()
                fullGroupsMap =
                    mutableMapOf<String, Int>(
                        Pair(categoryType, 0),
                        Pair(categoryTypeGroupName, 1),
                        Pair(categoryId, 2),
                        Pair(categoryIdGroupName, 3),
                        Pair(subcategoryId, 4),
                        Pair(subCategoryIdGroupName, 5)
                    )
            } else {
                pattern =
                    "\\.*/category_type/(?<$categoryTypeGroupName>(\\w+))\\.*/category_id/(?<${categoryIdGroupName}>(\\w+))".toRegex()
                fullGroupsMap =
                    mutableMapOf<String, Int>(
                        Pair(categoryType, 0),
                        Pair(categoryTypeGroupName, 1),
                        Pair(categoryId, 2),
                        Pair(categoryIdGroupName, 3),
                    )
            }


            val mathcer =
                pattern.find(decodedLink)

            val category_type = getFromGroup(categoryTypeGroupName, mathcer, fullGroupsMap)
            val category_id = getFromGroup(categoryIdGroupName, mathcer, fullGroupsMap)
            val subcategory_id = getFromGroup(subCategoryIdGroupName, mathcer, fullGroupsMap)

            // As in the content phase, only the category type gates storing; a null id or
            // subcategory is stored as null.
            if (category_type?.isNotEmpty() == true) {
                resultMap[categoryTypeGroupName] = category_type
                resultMap[categoryIdGroupName] = category_id
                resultMap[subCategoryIdGroupName] = subcategory_id
            }
        }
    }
    // Null when no phase extracted a value, for example a link with none of the four segment
    // names.
    return if (resultMap.isEmpty()) {
        null
    } else {
        generateDeepLink(resultMap)
    }
}

// Uses numeric group indices when lookup of named groups is not available on the platform
private fun getFromGroup(
    groupName: String,
    mathcer: MatchResult?,
    fullGroupsMap: Map<String, Int>
): String? {
    // Both branches return the text of one capture group, or null when the matcher is null or the
    // group did not take part in the match.
    return try {
        if (PlatformUtilsProvider.isGroupsGetEnabled()) {
            mathcer?.groups?.get(groupName)?.value
        } else {
            if (fullGroupsMap.isNotEmpty()) {
                // -1 marks a group name that the chosen pattern does not contain, which gives null
                // instead of an out-of-range index.
                val groupNumber = fullGroupsMap[groupName] ?: -1
                if (groupNumber != -1) {
                    mathcer?.groups?.get(groupNumber)?.value
                } else null
            } else null
        }
    } catch (e: java.lang.Exception) {
        // Turns a failed group lookup into null. This covers a name the pattern lacks or an index
        // past the last group, so callers can ask for every group regardless of which pattern
        // matched.
        null
    }
}


/**
 * Checks the map for each kind in a fixed order: module, shelf, content, category. Because
 * formDeepLinkFromIntent fills the map from one phase only, at most one branch applies.
 */
private fun generateDeepLink(map: FastMap<String, String?>): DeepLink? {
    if (map.contains(moduleGroupName)) {
        val moduleName = map[moduleGroupName]
        // Built even when getModuleByString returns null, so an unknown module name still produces
        // a Module link with a null navigationItem.
        return DeepLink.Module(getModuleByString(moduleName), moduleName)
    } else if (map.contains(shelfKeyGroupName)) {
        val shelfType = map[shelfKeyGroupName]
        val typeValue = getTypeBySpecialRowKey(shelfType)
        // A key found in the special-row table gives a typed Shelf. Any other non-null key becomes
        // UnconfinedShelf.
        if (shelfType != null && typeValue != null) {
            return DeepLink.Shelf(shelfType, typeValue)
        } else {
            return shelfType?.let { DeepLink.UnconfinedShelf(it) }
        }
    } else if (map.contains(contentTypeGroupName)) {
        val contentTypeValue = getContentTypeByString(map[contentTypeGroupName])
        val contentIdValue = map[contentIdGroupName]?.toIntOrNullSafe()
        // Both a recognised type and a numeric id are required. For example, content_type "movie"
        // with content_id "42" and action "play" gives ContentItem(Movie, 42, null, null, Play),
        // which opens MOVIES.
        if (contentTypeValue != null && contentIdValue != null) {
            val seasonIdValue = map[seasonIdGroupName]?.toIntOrNullSafe()
            val episodeIdValue = map[episodeIdGroupName]?.toIntOrNullSafe()
            // An unrecognised or missing action becomes null rather than rejecting the link.
            val actionTypeValue = getDeepActionByString(map[actionTypeGroupName])

            return DeepLink.ContentItem(
                contentTypeValue,
                contentIdValue,
                seasonIdValue,
                episodeIdValue,
                actionTypeValue
            )
        }
    } else if (map.contains(categoryTypeGroupName)) {
        val categoryTypeValue = getDeepContentCategoryType(map[categoryTypeGroupName])
        val categoryIdValue = map[categoryIdGroupName]?.toIntOrNullSafe()

        // An unknown category type or a non-numeric category id falls through to the final null.
        if (categoryTypeValue != null && categoryIdValue != null) {
            val subCategoryIdValue = map[subCategoryIdGroupName]?.toIntOrNullSafe()
            return DeepLink.ContentCategory(
                categoryTypeValue,
                categoryIdValue,
                subCategoryIdValue
            )
        }
    }
    // Reached when a kind was detected but its values are unusable, such as content_type "podcast"
    // or content_id "abc".
    return null
}

/**
 * Returns null for non-numeric text or values outside the Int range. For example, "42" gives 42,
 * while "abc" and "3000000000" give null.
 */
fun String.toIntOrNullSafe(): Int? {
    return try {
        this.toIntOrNull()
    } catch (e: Exception) {
        null
    }
}

/**
 * Each field has two constants: the literal path segment text, and a separate camelCase name used
 * as the regex group name. Java named groups accept only letters and digits, which rules out
 * underscores.
 */
const val subcategoryId: String = "subcategory_id"
const val subCategoryIdGroupName: String = "subcategoryId"
/**
 * Used only by isDeepLink as the "/dl" marker; the parser itself does not require it.
 */
const val deepLinkPrefix = "dl"
const val shelfKey: String = "shelf_key"
const val shelfKeyGroupName: String = "shelfKey"
const val module: String = "module"
const val moduleGroupName: String = "module"
const val categoryId = "category_id"
const val categoryIdGroupName = "categoryId"
const val categoryType = "category_type"
const val categoryTypeGroupName = "categoryType"
const val contentId = "content_id"
const val contentIdGroupName = "contentId"
const val contentType = "content_type"
const val contentTypeGroupName = "contentType"
const val tv_channel = "tv_channel"
const val tv_show = "tv_show"
/**
 * Serves both as the "/season/" path segment and as the content_type value that
 * getContentTypeByString maps to Season.
 */
const val seasonId = "season"
const val seasonIdGroupName = "seasonId"
const val episodeId = "episode"
const val episodeIdGroupName = "episodeId"
const val event = "event"
const val movie = "movie"
const val catchup = "catchup"
const val actionType = "action"
const val actionTypeGroupName = "actionType"
const val actionPlay = "play"
const val actionDetails = "details"
/**
 * A shelf key, plural, distinct from the "partner_product" content type value.
 */
const val partner_products = "partner_products"
