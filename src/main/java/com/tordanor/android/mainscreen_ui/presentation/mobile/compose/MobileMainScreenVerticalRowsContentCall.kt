/*
 * Replays one call of MobileMainScreenVerticalRowsContent with arguments captured at construction.
 * The constructor stores the arguments, and the private lambda forwards each one to a parameter of
 * that composable. invoke runs the lambda against the composer it receives, passing the stored
 * change flags with the lowest bit set instead of the flags given to invoke.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider

import kotlin.reflect.KFunction

/**
 * Arguments are forwarded by position, not by name: for example rowId becomes autoScrollInterval,
 * and the four KFunction callbacks become the main, movie, tv show and tv actions, in that order.
 */
class MobileMainScreenVerticalRowsContentCall(private val enabled: Boolean,
                                              private val rowId: Long,
                                              private val onItemClick: KFunction<Unit>,
                                              private val onItemLongClick: KFunction<Unit>,
                                              private val onLoadMore: KFunction<Unit>,
                                              private val onRefresh: KFunction<Unit>,
                                              private val content: (SourceDataType, BaseNameEntity, Int) -> Unit,
                                              private val dataProvider: DataProvider,
                                              private val startIndex: Int?,
                                              private val endIndex: Int?,
                                              private val changed: Int) : Function2<Composer?, Int, Unit> {
    // The composable call with the held arguments; compiled, the lambda also takes the composer and the change flags.
    private val call: @Composable () -> Unit = {
        MobileMainScreenVerticalRowsContent(isAutoScrollEnable = this.enabled,
                autoScrollInterval = this.rowId,
                onMainAction = this.onItemClick,
                onMovieAction = this.onItemLongClick,
                onTvShowAction = this.onLoadMore,
                onTvAction = this.onRefresh,
                rowContent = this.content,
                provider = this.dataProvider,
                selectedIndex = this.startIndex,
                subItemId = this.endIndex)
    }

    /**
     * The changed argument is ignored. A null composer throws at the !! before anything is
     * composed.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        (call as ComposableLambda).invoke(composer!!, updateChangedFlags(this.changed or 0b0001))
    }
}
