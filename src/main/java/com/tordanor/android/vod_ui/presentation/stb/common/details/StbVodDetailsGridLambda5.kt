/*
 * Holds one grid item's inputs and, when invoked as a composable, draws them either as the
 * horizontal grid content or through StbBaseDetailsGrid. The choice rests on the variant, which
 * only the secondary constructors set. The two constructors take the same values in different
 * orders, each matching the call its variant leads to. Because the primary constructor is private,
 * variant can only be 0 or 1.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import coil3.util.StbBaseDetailsGrid
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine

// Variant 0 draws the horizontal grid content, any other variant the base details grid
class StbVodDetailsGridLambda5 private constructor(
    val backgroundPaging: PagingSource<BaseNameEntity?>,
    val backgroundRequester: FocusRequester,
    val item: BaseNameEntity,
    val cardContent: @Composable (LazyItemScope.(BaseNameEntity) -> Unit),
    val replaceFocusRequester: (FocusRequester) -> Unit,
    val engine: StbFakeFocusEngine,
    val index: Int,
    val variant: Int
) {

    /**
     * Argument order mirrors StbVodDetailsScreenHorizontalGridContent, and the variant of 0 routes
     * invoke there.
     */
    constructor(
        backgroundPaging: PagingSource<BaseNameEntity?>,
        backgroundRequester: FocusRequester,
        item: BaseNameEntity,
        cardContent: @Composable (LazyItemScope.(BaseNameEntity) -> Unit),
        replaceFocusRequester: (FocusRequester) -> Unit,
        engine: StbFakeFocusEngine,
        index: Int
    ) : this(
        backgroundPaging,
        backgroundRequester,
        item,
        cardContent,
        replaceFocusRequester,
        engine,
        index,
        0
    )

    /**
     * Starts with item to mirror StbBaseDetailsGrid's parameter order, and the variant of 1 routes
     * invoke to it.
     */
    constructor(
        item: BaseNameEntity,
        backgroundPaging: PagingSource<BaseNameEntity?>,
        engine: StbFakeFocusEngine,
        backgroundRequester: FocusRequester,
        cardContent: @Composable (LazyItemScope.(BaseNameEntity) -> Unit),
        replaceFocusRequester: (FocusRequester) -> Unit,
        index: Int
    ) : this(
        backgroundPaging,
        backgroundRequester,
        item,
        cardContent,
        replaceFocusRequester,
        engine,
        index,
        1
    )

    @Composable
    operator fun invoke() {
        when (this.variant) {
            0 -> {
                StbVodDetailsScreenHorizontalGridContent(
                    backgroundPaging,
                    backgroundRequester,
                    item,
                    cardContent,
                    replaceFocusRequester,
                    engine,
                    index
                )
            }

            else -> {
                // Reached for variant 1, the only other value the constructors can produce.
                StbBaseDetailsGrid(
                    item,
                    backgroundPaging,
                    engine,
                    backgroundRequester,
                    cardContent,
                    replaceFocusRequester,
                    index
                )
            }
        }
    }
}
