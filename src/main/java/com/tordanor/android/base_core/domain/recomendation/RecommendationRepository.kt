/*
 * Declares a suspending fetch of recommendations from optional watched-VOD and clicked-channel
 * lists, plus synchronous helpers that read rows, or their count, from that result.
 */
package com.tordanor.android.base_core.domain.recomendation

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

interface RecommendationRepository {
    suspend fun getRecommendations(watchedVods: List<BaseNameEntity>?, clickedTvChs: List<BaseNameEntity>?): DataResult<RecommendationDTO>

    /**
     * Picks the entity list for the given source type out of a fetched result; the list may be
     * null.
     */
    fun getDataForRecommendedRowsFromResult(sourceDataType: SourceDataType, dataResult: DataResult<RecommendationDTO>): List<BaseNameEntity>?

    fun getDataSizeForRecommendedRowsFromResult(sourceDataType: SourceDataType, dataResult: DataResult<RecommendationDTO>): Int
}
