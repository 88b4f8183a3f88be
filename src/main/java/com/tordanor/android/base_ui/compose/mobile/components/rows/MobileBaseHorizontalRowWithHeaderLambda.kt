/*
 * Stores every argument of one MobileBaseHorizontalRowWithHeader call in private immutable fields,
 * so the row can be composed later by invoking the object itself. The constructor captures the
 * values, and invoke hands them back unchanged; nothing here reads or alters them.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function4

// Composes the header row again with the arguments it was first composed with.
internal class MobileBaseHorizontalRowWithHeaderLambda(
    private val dto: ListDto<*>,
    private val itemContent: Function4<*, *, *, *, Unit>?,
    private val title: String,
    private val headerContent: Function2<*, *, Unit>?,
    private val contentPadding: Dp,
    private val listState: LazyListState,
    private val itemSpacing: Dp,
    private val onHeaderClick: Function0<Unit>?,
    private val headerHeight: Dp,
    private val modifier: Modifier,
    private val onItemClick: Function1<*, Unit>?,
    private val entity: BaseNameEntity,
    private val showMore: Boolean,
    private val style: Style,
    private val subtitle: String,
    private val isCompact: Boolean,
    private val isFirst: Boolean
) {
    @Composable
    operator fun invoke() {
        // Arguments go by position, so the field order must match the callee's parameter order.
        // Swapping two fields of the same type, such as contentPadding and itemSpacing or title
        // and subtitle, would still compile but would render wrongly.
        MobileBaseHorizontalRowWithHeader(
            dto,
            itemContent,
            title,
            headerContent,
            contentPadding,
            listState,
            itemSpacing,
            onHeaderClick,
            headerHeight,
            modifier,
            onItemClick,
            entity,
            showMore,
            style,
            subtitle,
            isCompact,
            isFirst
        )
    }
}
