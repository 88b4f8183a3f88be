/*
 * Suspendable no-argument callback that has TvShowUseCase request landscape rows for the given
 * types and type, with subcategory mode turned off.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.SourceDataType

class FormStartRowsLambda(
    private val useCase: TvShowUseCase,
    private val types: List<SourceDataType>,
    private val type: SourceDataType,
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        useCase.requestRowsData(
            isPortrait = false,
            types = types,
            isSubcategory = false,
            type = type
        )
    }
}
