/*
 * Calls StbBaseMinaListFakeFocusableRow again with every argument captured at construction and the
 * composer it is handed, so the same call can be composed again from one stored object. Before
 * passing $changed through updateChangedFlags it sets bit 0, the runtime's force bit, and $default
 * goes through updateChangedFlags with no other change. The incoming p2 is never read.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function8
import kotlin.reflect.KFunction

internal class FakeFocusableRowInvoker(
    private val dto: ListDto<*>,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val state: MinaListState,
    private val rowWidth: Float,
    private val title: String,
    private val onClick: KFunction<*>,
    private val onFocus: Function1<*, *>,
    private val itemContent: Function6<*, *, *, *, *, *, *>,
    private val headerContent: Function2<*, *, *>,
    private val isFocusable: Boolean,
    private val isSelected: Boolean,
    private val isEnabled: Boolean,
    private val isLoading: Boolean,
    private val spacing: Float,
    private val padding: Float,
    private val dimensions: MinaListPxDimensions,
    private val key: String,
    private val style: Style,
    private val index: Int,
    private val `$changed`: Int,
    private val `$default`: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * p1!! throws when no composer is given. For example, a captured $changed of 0b100 reaches
     * updateChangedFlags as 0b101, while one that already has bit 0 set is unchanged.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        StbBaseMinaListFakeFocusableRow(
            dto, content, state, rowWidth, title, onClick, onFocus, itemContent, headerContent,
            isFocusable, isSelected, isEnabled, isLoading, spacing, padding, dimensions, key, style, index, p1!!,
            updateChangedFlags(`$changed` or 0b0000_0000_0000_0000_0000_0000_0000_0001),
            updateChangedFlags(`$default`)
        )
    }
}
