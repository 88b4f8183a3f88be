package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.paging.row_paging.DataProvider

import kotlin.reflect.KFunction

/**
 * Holds every argument of MobileMainScreenVerticalRowsContent so the call can be repeated later
 * with the same values.
 */
class MobileMainScreenVerticalRowsContentCall(private val enabled: Boolean,
                                              private val rowId: Long,
                                              private val onItemClick: KFunction<*>,
                                              private val onItemLongClick: KFunction<*>,
                                              private val onLoadMore: KFunction<*>,
                                              private val onRefresh: KFunction<*>,
                                              private val content: Function3<*, *, *, *>,
                                              private val dataProvider: DataProvider,
                                              private val startIndex: Int?,
                                              private val endIndex: Int?,
                                              private val changed: Int) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer?, changed: Int) {
        MobileMainScreenVerticalRowsContent(enabled = this.enabled,
                rowId = this.rowId,
                onItemClick = this.onItemClick,
                onItemLongClick = this.onItemLongClick,
                onLoadMore = this.onLoadMore,
                onRefresh = this.onRefresh,
                content = this.content,
                dataProvider = this.dataProvider,
                startIndex = this.startIndex,
                endIndex = this.endIndex,
                composer = composer,
                `$changed` = updateChangedFlags(this.changed or 0b0001))
    }
}
