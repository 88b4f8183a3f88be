/*
 * Replays a single call to MobileBaseHorizontalRowWithHeaderContent with arguments captured in
 * advance. It does this as a (Composer, Int) -> Unit function object run against whatever composer
 * invokes it.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto

/**
 * The fields match the callee's arguments one by one, including the change flags changed and
 * changed1 and the defaults mask.
 */
class MobileBaseHorizontalRowsLambda11(
    private val rowContent: @Composable () -> Unit,
    private val listState: LazyListState,
    private val paddingStart: Float,
    private val paddingEnd: Float,
    private val itemContent: (ListDto, Int, BaseNameEntity, Int) -> Unit,
    private val dto: ListDto,
    private val itemWidth: Float,
    private val onItemClick: (BaseNameEntity) -> Unit,
    private val entity: BaseNameEntity,
    private val showIndicator: Boolean,
    private val isCompact: Boolean,
    private val isEnabled: Boolean,
    private val spacing: Float,
    private val arrangement: Arrangement.Horizontal?,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * Draws into the composer it is given, not into one stored here.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Only changed has its lowest bit set before updateChangedFlags, which in Compose change
        // flags asks for the call to run rather than be skipped; changed1 is only rebuilt and
        // defaults passes through as is.
        MobileBaseHorizontalRowWithHeaderContent(
            rowContent,
            listState,
            paddingStart,
            paddingEnd,
            itemContent,
            dto,
            itemWidth,
            onItemClick,
            entity,
            showIndicator,
            isCompact,
            isEnabled,
            spacing,
            arrangement,
            composer,
            updateChangedFlags(changed or 0b1),
            updateChangedFlags(changed1),
            defaults
        )
    }
}
