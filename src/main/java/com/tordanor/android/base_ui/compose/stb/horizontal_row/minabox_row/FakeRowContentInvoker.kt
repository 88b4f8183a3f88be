/*
 * Calls StbBaseMinaListFakeRowContent again with the captured dto, state, callbacks, sizes,
 * modifier, style and index, using the composer passed to invoke. $changed gets bit 0, the
 * runtime's force bit, set before updateChangedFlags, and $default is only passed through
 * updateChangedFlags. The int p2 that invoke receives plays no part in the call.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function8
import kotlin.reflect.KFunction

/**
 * Unlike FakeFocusableRowInvoker, this holds a modifier and no title, loading flag or key,
 * matching the parameters of StbBaseMinaListFakeRowContent.
 */
internal class FakeRowContentInvoker(
    private val dto: ListDto,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val state: MinaListState,
    private val rowWidth: Float,
    private val onClick: KFunction<*>,
    private val onFocus: Function1<*, *>,
    private val itemContent: Function6<*, *, *, *, *, *, *>,
    private val headerContent: Function2<*, *, *>,
    private val isFocusable: Boolean,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val spacing: Float,
    private val padding: Float,
    private val dimensions: MinaListPxDimensions,
    private val modifier: Modifier,
    private val style: Style,
    private val index: Int,
    private val `$changed`: Int,
    private val `$default`: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * A null composer fails at p1!!. For example, $changed = 0b110 is forwarded as
     * updateChangedFlags(0b111).
     */
    override fun invoke(p1: Composer?, p2: Int) {
        StbBaseMinaListFakeRowContent(
            dto, content, state, rowWidth, onClick, onFocus, itemContent, headerContent,
            isFocusable, isSelected, isEnabled, spacing, padding, dimensions, modifier, style, index, p1!!,
            updateChangedFlags(`$changed` or 0b0000_0000_0000_0000_0000_0000_0000_0001),
            updateChangedFlags(`$default`)
        )
    }
}
