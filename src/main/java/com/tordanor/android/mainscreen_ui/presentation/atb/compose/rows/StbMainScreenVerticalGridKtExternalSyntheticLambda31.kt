/*
 * Draws one StbChannelTypeCardNew1_honKnco for a stored entity, interaction source and callback,
 * but only when ComposerImpl.shouldExecute allows it; otherwise the group is skipped. Both classId
 * branches have the same body, so any classId draws the same card. The long handed to the card is
 * read from longRef on each call, not fixed at construction.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1_honKnco

import kotlin.jvm.internal.Ref

/**
 * The callback and interaction source are passed to the card as they are; this class neither
 * invokes the callback nor reads the source.
 */
class StbMainScreenVerticalGridKtExternalSyntheticLambda31(
    @JvmField val entity: BaseNameEntity,
    @JvmField val interactionSource: MutableInteractionSource,
    @JvmField val callback: Function0<*>,
    @JvmField val longRef: Ref.LongRef,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intValue = p2 as Int
        when (this.classId) {
            0 -> {
                // changed is false only when the low two bits of intValue are 2, so an intValue of
                // 6 gives changed false and forceFlag 0.
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    // Argument order is entity, interaction source, empty Modifier, callback, then
                    // null, then the long from longRef.
                    StbChannelTypeCardNew1_honKnco(
                        entity,
                        interactionSource,
                        Modifier,
                        callback,
                        null,
                        longRef.element,
                        impl,
                        3078,
                        32
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbChannelTypeCardNew1_honKnco(
                        entity,
                        interactionSource,
                        Modifier,
                        callback,
                        null,
                        longRef.element,
                        impl,
                        3078,
                        32
                    )
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
