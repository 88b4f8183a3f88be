package com.tordanor.android.base_ui.compose.movie_night.stb.preview

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * Builds the "more like this" row: when the current item changed, it is removed from the list
 * and put in place of the previous one; otherwise only the previous item is left out.
 */
fun formMoreLikeThis(items: List<BaseIdEntity?>, currentMovie: BaseIdEntity?, previousMovie: BaseIdEntity?): ListDto<BaseNameEntity> {

    // The current movie is swapped in only when it is non-null and its id differs from the
    // previous one. Otherwise the else branch just drops the previous movie and any null entries.
    // Example: items [A, B, C, D], previous B, current C gives [A, B, D] after filtering, then C
    // replaces B at index 1, so the result is [A, C, D].
    return if (currentMovie?.id != previousMovie?.id && currentMovie != null) {
        // The limit is applied before the swap, so replacing an item never makes the list longer
        // than MAX_ITEMS_IN_HOME_PAGE_ROW.
        val movieDtoNewList = items.filter { it?.id != currentMovie.id && it != null }.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW).toMutableList()
        val oldIndex = movieDtoNewList.indexOfFirst { previousMovie?.id == it?.id }
        // If the previous movie is not in the trimmed list, the current movie is only removed and
        // never inserted.
        if (oldIndex >= 0) movieDtoNewList[oldIndex] = currentMovie
        // This cast is unchecked because of type erasure, so every non-null item must really be a
        // BaseNameEntity. A wrong element only fails later, when it is read.
        ListDto(data = movieDtoNewList as List<BaseNameEntity>)
    } else {
        ListDto(data = items.filter { it?.id != previousMovie?.id && it != null }.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) as List<BaseNameEntity>)
    }
}
