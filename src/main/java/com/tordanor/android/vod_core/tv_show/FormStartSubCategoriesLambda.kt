/*
 * Prepares the row types for a subcategory screen and passes them to TvShowUseCase.requestRowsData
 * with subcategory mode on and the default type. The input order is kept, so each subcategory row
 * sits right after its parent type.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getCategoryFromTypeTvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowModel

class FormStartSubCategoriesLambda(
    private val types: List<SourceDataType>,
    private val state: TvShowModel.GlobalTvShowModelState?,
    private val useCase: TvShowUseCase,
) :
    suspend () -> Unit {
    override suspend fun invoke() {

        // Each type with subcategories is followed by its subcategory row type
        val typesResult: ArrayList<SourceDataType> = types.fold(ArrayList<SourceDataType>()) { acc, cur ->
            if (!cur.getCategoryFromTypeTvShow().subCategories.isNullOrEmpty()) {
                acc.add(cur)
                // The row is built from the category of cur, so types [A, B] where only A has
                // subcategories become [A, subcategory row of A, B].
                acc.add(
                    CustomSourceType.CustomSubCategoryType(
                        sourceType = cur.getCategoryFromTypeTvShow(),
                        contentType = CustomContentType.Category,
                        tittle = "TvShows",
                    )
                )
            } else {
                acc.add(cur)
            }

            acc
        }

        // Portrait layout is used unless the state came from the shows screen; state must be a
        // Main state, because a null or any other state makes this cast throw.
        useCase.requestRowsData(
            isPortrait = !(state as TvShowModel.GlobalTvShowModelState.Main).isFromShowsScreen,
            types = typesResult,
            isSubcategory = true,
            type = SourceDataType.DefaultType
        )
    }
}
