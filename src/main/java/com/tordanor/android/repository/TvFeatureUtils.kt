/*
 * Provides repository helpers for TV data. One attaches EPG programme lists to channels by
 * matching EPG ids. Three others compare old and freshly loaded category lists by id to get the
 * ids to delete, insert or update.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.LoadingState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper

fun setUpEpgProgramms(
    channels: List<ChannelItem>,
    programms: List<BaseEpgProgrammeListWrapper>,
    isOnlyShortEpg: Boolean,
) {

    channels.forEach { channelItem ->

        val wrapper = programms.find { event -> channelItem.channel.epgId == event.channelId }

        // Each item is copied field by field into a new BaseEpgProgramme rather than reusing the
        // wrapper's objects.
        val programmeList = wrapper?.data?.map { baseItem ->
            BaseEpgProgramme(
                stop = baseItem.stop,
                start = baseItem.start,
                startMillis = baseItem.startMillis,
                stopMillis = baseItem.stopMillis,
                description = baseItem.description,
                title = baseItem.title,
                subtitle = baseItem.subtitle,
                date = baseItem.date,
                icon = baseItem.icon,
                rating = baseItem.rating,
                episode = baseItem.episode,
                categories = baseItem.categories,
            )
        }

        // A short EPG load only sets shortProgrammeList and leaves epgProgrammeState untouched. A
        // full load also sets the state, stamped with the current time: EMPTY for a null or empty
        // list, LOADED otherwise.
        if (isOnlyShortEpg) {
            channelItem.epgData.shortProgrammeList = programmeList
        } else {
            channelItem.epgData.programmeList = programmeList
            channelItem.epgData.epgProgrammeState = if (programmeList.isNullOrEmpty()) {
                LoadingState.EMPTY(loadedTime = System.currentTimeMillis())
            } else {
                LoadingState.LOADED(loadedTime = System.currentTimeMillis())
            }
        }
    }
}

/**
 * Returns old ids missing from the new data, which must be non-null or the !! throws. Example: old
 * [1,2,3] and new [2,3,4] gives [1].
 */
fun formIdsListForDeleteCategories(
    categoryResult: DataResult<List<TvCategory>>, oldCategories: List<TvCategory>
): ArrayList<Int> {
    val deletedCategories = arrayListOf<Int>()

    // Returning to the oldCategoryLoop label acts as a continue, so an id found in the new list is
    // never added.
    oldCategories.forEach oldCategoryLoop@{ oldCategory ->
        categoryResult.data!!.forEach { newCategory ->
            if (newCategory.id == oldCategory.id) return@oldCategoryLoop
        }
        deletedCategories.add(oldCategory.id)
    }
    return deletedCategories
}


/**
 * Returns new ids missing from the old list; with old [1,2,3] and new [2,3,4] the result is [4].
 */
fun formIdsListForInsertCategories(
    categoryResult: DataResult<List<TvCategory>>, oldCategories: List<TvCategory>
): ArrayList<Int> {
    val insertedCategories = arrayListOf<Int>()

    categoryResult.data!!.forEach newCategoryLoop@{ newCategory ->
        oldCategories?.forEach { oldCategory ->
            if (newCategory.id == oldCategory.id) return@newCategoryLoop
        }
        insertedCategories.add(newCategory.id)
    }
    return insertedCategories
}

/**
 * Returns ids present in both lists whose old and new categories differ by equals. For example, if
 * category 2 changed its name, the result is [2].
 */
fun formIdsListForUpdateCategories(
    categoryResult: DataResult<List<TvCategory>>, oldCategories: List<TvCategory>
): ArrayList<Int> {
    val updatedCategories = arrayListOf<Int>()

    oldCategories.forEach { oldCategory ->
        categoryResult.data!!.find { it.id == oldCategory.id }?.let { newCategory ->
            if (newCategory != oldCategory) updatedCategories.add(newCategory.id)
        }
    }
    return updatedCategories
}
