/*
 * Runs one of four small composable bodies chosen by classId, each using the captured target and
 * visible flag. They show selection toolbar and handles for a text field manager, a player label
 * for a media object, an optional content block, or a colored circle for subtitle color settings.
 * The first constructor takes classId from its argument. The second always sets 2 and stores the
 * content lambda as target.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.text.*

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.media_ui.compose.stb.settings.DrawColoredCircle

import com.tordanor.android.base_core.domain.SubsColorSettings
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseLabel

// Shared holder for several captured lambdas; classId selects which body runs.
class CoreTextFieldKtExternalSyntheticLambda20 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val target: Any?
    val visible: Boolean

    constructor(discriminator: Int, classId: Int, target: Any?, visible: Boolean) {
        this.classId = classId
        this.target = target
        this.visible = visible
    }

    constructor(visible: Boolean, content: ComposableLambdaImpl) {
        this.classId = 2
        this.visible = visible
        this.target = content
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            0 -> {
                val manager = target as TextFieldSelectionManager
                val composer = composerArg as Composer
                // This branch and the label and circle branches pass fixed values to
                // updateChangedFlags rather than reading changedArg.
                val flags = updateChangedFlags(1)
                SelectionToolbarAndHandles(manager, visible, composer, flags)
                Unit
            }
            1 -> {
                val mediaObject = target as TordanorMediaObject
                val composer = composerArg as Composer
                val flags = updateChangedFlags(49)
                StbPlayerBaseLabel(mediaObject, visible, composer, flags)
                Unit
            }
            2 -> {
                val content = target as ComposableLambdaImpl
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val impl = composer as ComposerImpl
                // The body runs unless the low two bits of intValue equal 2 and the composer
                // allows skipping.
                if (impl.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    // When visible, the content runs inside a movable group keyed "playlist",
                    // nested in a replace group. When not visible, an empty replace group with
                    // another key is opened, so toggling visible swaps the group instead of
                    // updating the content in place. Both paths close the outer group with the
                    // end(false) below.
                    if (visible) {
                        impl.startReplaceGroup(-371038566)
                        impl.startMovableGroup(-2090178304, "playlist")
                        content.invoke(impl, 0)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-375146996)
                    }
                    impl.end(false)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val settings = target as SubsColorSettings
                val composer = composerArg as Composer
                val flags = updateChangedFlags(1)
                DrawColoredCircle(settings, visible, composer, flags)
                Unit
            }
        }
    }
}
