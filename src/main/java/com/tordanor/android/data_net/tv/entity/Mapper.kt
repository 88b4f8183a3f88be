/*
 * Maps bundle, TV category, channel and live event responses into domain models, filling defaults
 * for missing fields. Price settings and purchase info go through the content set transform
 * imported from the content_sets package. A separate function flattens channels into
 * channel-to-category rows for the repository layer. It uses the already mapped category list to
 * decide which category links to keep. The three string constants are the live event status values
 * matched when status is mapped.
 */
@file:JvmName("MapperKt")

package com.tordanor.android.data_net.tv.entity

import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventStatus
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.data_net.bundles.BundleResponse
import com.tordanor.android.data_net.content_sets.transform as transformContentSet
import com.tordanor.android.data_net.live_event.LiveEventResponse
import com.tordanor.android.repository.tv.TvChannelsDTO.ChannelAndCategoryIdsDTO

/**
 * A missing id becomes 0. externalId comes from the content set of the first mapped price setting,
 * or is null when there is none, and priceSettings is transformed a second time to get it.
 */
fun BundleResponse.transform(): BundleItem = BundleItem(
    contentQuantity = contentQuantity,
    id = id ?: 0,
    name = name,
    priceSettings = priceSettings?.transformContentSet(),
    purchaseInfo = purchaseInfo?.transformContentSet(),
    updatedTime = updatedTime,
    coverImageUrl = coverImageUrl,
    externalId = priceSettings?.transformContentSet()?.firstOrNull()?.contentSet?.externalId,
    tvShowIds = tvShowIds,
    channelIds = channelIds,
    vodIds = vodIds,
    description = description
)

fun TvCategoryResponse.transform() = TvCategory(
    sortOrder = sortOrder,
    state = LoadingState.ReadyForLoading,
    name = name ?: "",
    id = id
)

/**
 * Every channel first gets a row with category 0. Its own category ids are added only if at least
 * one of them is in originalCategories, and then all of them are added, known or not, duplicates
 * included. Example: channel 5 with ids [3, 9] and known categories {9} gives (0,5), (3,5), (9,5).
 * With originalCategories null it gives only (0,5).
 */
fun transformToChannelAndCategorIdsDTO(
    channels: List<TvChannelsResponse>,
    originalCategories: List<TvCategory>?
): List<ChannelAndCategoryIdsDTO> {
    val result = mutableListOf<ChannelAndCategoryIdsDTO>()
    channels.forEach { channel ->
        result.add(ChannelAndCategoryIdsDTO(categoryId = 0, channelId = channel.id))

        if (!channel.categoryIds.isNullOrEmpty()) {
            channel.categoryIds?.run {
                if (isNotEmpty()) {
                    for (categoryId in this) {
                        if (originalCategories?.firstOrNull { it.id == categoryId } != null) {
                            for (catID in channel.categoryIds!!) {
                                result.add(
                                    ChannelAndCategoryIdsDTO(
                                        categoryId = catID,
                                        channelId = channel.id
                                    )
                                )
                            }
                            // Stops after the first match, so the channel's categories are added
                            // once instead of once per matching id.
                            break
                        }
                    }

                }
            }
        }
    }

    return result
}

/**
 * free defaults to true when missing, while chat and Dolby Atmos default to false. A leading
 * underscore is dropped from resolution, so "_HD" becomes "HD".
 */
fun TvChannelsResponse.transform() = BaseChannel(
    orderType = orderType,
    epgId = epgId,
    channelNumber = channelNumber,
    liveRewind = liveRewind,
    name = name,
    id = id,
    locked = PinCodeLockedUtils.isShouldBeLocked(locked),
    resolution = resolution?.removePrefix("_"),
    logoUrl = logoUrl,
    isChatAllowed = isChatAllowed == true,
    lastUpdatedTime = updated ?: "",
    externalId = externalId,
    dolbyAtmosAvailable = dolbyAtmosAvailable == true,

    isBlockedByAcl = isBlockedByAcl,
    free = free ?: true,
    priceSettings = priceSettings?.transformContentSet(),
    purchaseInfo = purchaseInfo?.transformContentSet(),
    isFavorite = isFavorite
)

fun LiveEventResponse.transform() = LiveEvent(
    ageRatings = ageRatings,
    endTime = endTime,
    free = free ?: true,
    id = id,
    locked = PinCodeLockedUtils.isShouldBeLocked(locked),
    name = name,
    priceSettings = priceSettings?.transformContentSet(),
    purchaseInfo = purchaseInfo?.transformContentSet(),
    startTime = startTime,
    status = when(status){
        // PAST and any other or null status both map to ENDED, so only LIVE and SOON produce other
        // states.
        liveEventLive -> LiveEventStatus.LIVE
        liveEventPast -> LiveEventStatus.ENDED
        liveEventSoon -> LiveEventStatus.SOON
        else -> LiveEventStatus.ENDED
    },
    verticalPosterUrl = verticalPosterUrl,
    videoPosterUrl = videoPosterUrl,
    description = description,

    liveRewind = liveRewind ?: false,
    recorded = recorded ?: false,
    recordAvailableToTime = recordAvailableToTime ?: "",
    externalId = externalId,
    resolution = resolution?.removePrefix("_"),
    dolbyAtmosAvailable = dolbyAtmosAvailable,
)

const val liveEventLive = "LIVE"
const val liveEventSoon = "SOON"
const val liveEventPast = "PAST"
