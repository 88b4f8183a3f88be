/*
 * Calls StbBaseMinaListFakeRowContentPaging again with the captured paging source, state,
 * callbacks, sizes, entity pair and corner radius, using the composer invoke receives. $changed is
 * passed with bit 0, the runtime's force bit, set, both flag values go through updateChangedFlags,
 * and p2 is not used.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSourceImpl

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function8
import kotlin.reflect.KFunction

/**
 * entity and nextEntity are both non-null here and are passed on in that order, followed by
 * cornerRadius.
 */
internal class FakeRowContentPagingInvoker(
    private val pagingSource: PagingSourceImpl,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val state: MinaListState,
    private val rowWidth: Float,
    private val onClick: KFunction<*>,
    private val onFocus: Function1<*, *>,
    private val itemContent: Function6<*, *, *, *, *, *, *>,
    private val headerContent: Function2<*, *, *>,
    private val spacing: Float,
    private val padding: Float,
    private val dimensions: MinaListPxDimensions,
    private val index: Int,
    private val entity: BaseIdEntity,
    private val nextEntity: BaseIdEntity,
    private val cornerRadius: Float,
    private val `$changed`: Int,
    private val `$default`: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * p1 must be non-null, or p1!! throws. For example, a captured $changed of 0 is forwarded as
     * updateChangedFlags(1).
     */
    override fun invoke(p1: Composer?, p2: Int) {
        StbBaseMinaListFakeRowContentPaging(
            pagingSource, content, state, rowWidth, onClick, onFocus, itemContent, headerContent,
            spacing, padding, dimensions, index, entity, nextEntity, cornerRadius, p1!!,
            updateChangedFlags(`$changed` or 0b0000_0000_0000_0000_0000_0000_0000_0001),
            updateChangedFlags(`$default`)
        )
    }
}
