/*
 * Describes content sources as a sealed hierarchy in which each variant reduces its inputs to one
 * CustomData and an open mode and passes both up to SourceDataType. Some variants take a ready
 * CustomData (plain, TV show, banner, bundle). The others build one with fixed defaults from a
 * title, category, live-event status or single item. The id given as typeId is what tells sources
 * apart. Search and recommended variants derive it by default from hash codes.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

/**
 * Style, refreshable, description, content type, placement style and localized title key all reach
 * SourceDataType from customData alone. A variant that overrides style or contentType must also
 * put that value into its CustomData, or the two will disagree.
 */
sealed class CustomSourceType constructor(
    override val typeId: Int,
    override val defaultName: String,
    open val customData: CustomData,
    openMode: String
) : SourceDataType(
    typeId, defaultName, customData.style, customData.refreshable, customData.description,
    customData.contentType, customData.placementStyle, customData.localizedTitleKey, openMode
) {

    data class CustomDataType(
        override val customData: CustomData,
        override val openFrom: String,
    ) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData,
        openMode = openFrom
    )

    /**
     * A season takes priority for both identity and name. With season null and tvShow.id 42,
     * typeId is 42 and defaultName is "", so a whole-show entry carries no default name.
     */
    data class TvShowContentType(
        val tvShow: TvShow,
        val season: TvShowSeason?,
        override val openFrom: String,
        override val customData: CustomData
    ) : CustomSourceType(
        typeId = season?.id ?: tvShow.id, defaultName = season?.name ?: "",
        customData = customData, openMode = openFrom
    )

    /**
     * The default typeId is contentType.hashCode() plus title.hashCode(). Int addition wraps
     * silently on overflow, and two different pairs can produce the same sum. Passing typeId
     * explicitly bypasses the formula, and that value is also used as the CustomData id.
     */
    data class CustomSearchType(
        val title: String,
        override val contentType: CustomContentType,
        val searchData: SearchData,
        override val typeId: Int = contentType.hashCode() + title.hashCode(),
        override val style: Style,
        override val openFrom: String
    ) : CustomSourceType(
        typeId = typeId, defaultName = title,
        customData = CustomData(
            typeId,
            title,
            "",
            contentType,
            "",
            true,
            style,
            false,
            "",
            GridPlacementStyle.DefaultStyle,
            false
        ),
        openMode = openFrom
    )


    /**
     * Id and name come from the supplied customData. bannerItem is nullable and is only held by
     * this class; it is not passed to the parent.
     */
    data class CustomBannerType(
        val bannerItem: BannersContentEntity?,
        override val customData: CustomData,
        override val openFrom: String
    ) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData,
        openMode = openFrom
    )

    /**
     * This uses the same id formula as CustomSearchType. A recommended row and a search row with
     * equal title and contentType therefore get equal typeIds.
     */
    data class CustomRecommendedType(
        val title: String,
        val recommendedQueryData: List<BaseNameEntity>?,
        override val contentType: CustomContentType,
        override val typeId: Int = contentType.hashCode() + title.hashCode(),
        override val style: Style,
        override val openFrom: String
    ) : CustomSourceType(
        typeId = typeId, defaultName = title,
        customData = CustomData(
            typeId,
            title,
            "",
            contentType,
            "",
            true,
            style,
            false,
            "",
            GridPlacementStyle.DefaultStyle,
            false
        ),
        openMode = openFrom
    )

    /**
     * This follows the same pattern as CustomBannerType, with a nullable bundleItem carried beside
     * a supplied customData.
     */
    data class CustomBundleType(
        val bundleItem: BundleItem?,
        override val customData: CustomData,
        override val openFrom: String
    ) : CustomSourceType(
        typeId = customData.id,
        defaultName = customData.title,
        customData = customData,
        openMode = openFrom
    )

    /**
     * The id is status.hashCode() only, so two event rows with the same status share a typeId even
     * when their titles differ. This is the only variant shown that forwards a caller's
     * localizedTitleKey into CustomData.
     */
    data class CustomEventsType(
        val status: LiveEventStatus,
        val title: String,
        override val localizedTitleKey: String,
        override val openFrom: String,
    ) : CustomSourceType(
        typeId = status.hashCode(), defaultName = title,
        customData = CustomData(
            status.hashCode(),
            title,
            "",
            CustomContentType.LiveEvent,
            "",
            true,
            Style(PosterSize.S, PosterOrientation.Horizontal),
            true,
            localizedTitleKey,
            GridPlacementStyle.KinopoiskStyle,
            false
        ),
        openMode = openFrom
    )

    /**
     * Both the name and the CustomData title are empty, so item.id is the only distinguishing
     * value.
     */
    data class SingleItemType(
        val item: BaseNameEntity,
        override val openFrom: String,
        override val contentType: CustomContentType
    ) : CustomSourceType(
        typeId = item.id, defaultName = "",
        customData = CustomData(
            item.id,
            "",
            "",
            contentType,
            "",
            false,
            Style(PosterSize.S, PosterOrientation.Horizontal),
            false,
            "",
            GridPlacementStyle.KinopoiskStyle,
            false
        ),
        openMode = openFrom
    )

    /**
     * A null category name becomes "". placementStyle and the unnamed CustomData parameters are
     * left at their defaults. parentType is stored here but is not passed to the parent.
     */
    data class CustomCategoryType(
        val parentType: SourceDataType?,
        val category: BaseCategory,
        override val contentType: CustomContentType,
        override val style: Style,
        override val openFrom: String
    ) : CustomSourceType(
        typeId = category.id,
        defaultName = category.name ?: "",
        customData = CustomData(
            id = category.id,
            title = category.name ?: "",
            contentType = contentType,
            paged = true,
            style = style,
            refreshable = false,
            localizedTitleKey = ""
        ),
        openMode = openFrom
    )

    /**
     * Unlike CustomCategoryType, this sets paged to false, uses GridPlacementStyle.DefaultStyle
     * explicitly, defaults style to small horizontal posters and keeps no parent type.
     */
    data class CustomSubCategoryType(
        val category: BaseCategory,
        override val contentType: CustomContentType,
        override val style: Style = Style(PosterSize.S, PosterOrientation.Horizontal),
        override val openFrom: String,
    ) : CustomSourceType(
        typeId = category.id,
        defaultName = category.name ?: "",
        customData = CustomData(
            id = category.id,
            title = category.name ?: "",
            contentType = contentType,
            paged = false,
            style = style,
            refreshable = false,
            localizedTitleKey = "",
            placementStyle = GridPlacementStyle.DefaultStyle
        ),
        openMode = openFrom
    )
}
