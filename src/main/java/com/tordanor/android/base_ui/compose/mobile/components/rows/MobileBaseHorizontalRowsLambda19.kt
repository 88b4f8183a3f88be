/*
 * Renders the inside of a row item's Card. When noFocusState is false, it calls content directly
 * inside a movable group keyed by the item id and the focus key value. When noFocusState is true,
 * it publishes the focus key state through LocalInternalKeyStateProvider and renders through
 * StbCommonTextComponentsLambda3 instead.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.LocalInternalKeyStateProvider
import com.tordanor.android.base_ui.compose.stb.StbCommonTextComponentsLambda3

class MobileBaseHorizontalRowsLambda19(
    private val noFocusState: Boolean,
    private val parentItemEntity: BaseNameEntity?,
    private val parentFocusKey: MutableIntState?,
    private val content: (Any?, Any?, Any?, Any?) -> Any?,
    private val pareIndex: Int,
    private val changedFlags: Int
) : Function3<ColumnScope, Composer, Int, Unit> {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The body is skipped only when the masked bits equal 16, which needs bit 0 clear.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            if (!noFocusState) {
                composer.startReplaceGroup(-1089225514)
                // The item content is keyed by its id and the current focus key value
                composer.startMovableGroup(-1143511514, "" + parentItemEntity?.id + parentFocusKey?.intValue)
                // With no entity the movable group stays empty and content is never called.
                if (parentItemEntity != null) {
                    composer.startReplaceGroup(-1089064593)
                    // changedFlags shr 24 and 8 keeps a single bit. For example, 0x08000000 shifts
                    // to 8 and stays 8, while 0x04000000 gives 0.
                    content(parentItemEntity, pareIndex, composer, changedFlags shr 24 and 8)
                } else {
                    composer.startReplaceGroup(-1108073266)
                }
                composer.endReplaceGroup()
                composer.endMovableGroup()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1088910709)
                // Descendants read this focus key state, which may be null, from
                // LocalInternalKeyStateProvider.
                Updater.CompositionLocalProvider(
                    LocalInternalKeyStateProvider provides parentFocusKey,
                    rememberComposableLambda(
                        701755000,
                        StbCommonTextComponentsLambda3(pareIndex, parentItemEntity, content, changedFlags, 2),
                        composer
                    ),
                    composer, 56
                )
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
