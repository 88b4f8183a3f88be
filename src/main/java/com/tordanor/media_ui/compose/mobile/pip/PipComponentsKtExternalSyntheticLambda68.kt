/*
 * Provides two composable bodies, chosen by lambdaId, that read their captured values from
 * firstCaptured and secondCaptured. Variant 0 draws an on-screen button whose icon depends on the
 * Boolean in p1. The button gets a remembered semantics block built on a State and a remembered
 * click action built on that Boolean and a PipPlayerHandler. The other variant fills its BoxScope
 * with a full-size Box node and centres a dialog-like composable for a PopupDto, with an action
 * built on a MutableState. Both variants decide from the changed-flags in p3 whether to run or
 * skip their body.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt

import coil3.util.DrawableUtils
import coil3.util.MimeTypeMap

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda0`

/**
 * firstCaptured and secondCaptured are untyped and each branch casts them, so values that do not
 * match lambdaId fail with a ClassCastException inside invoke.
 */
class PipComponentsKtExternalSyntheticLambda68(
    // Selects which lambda body runs in invoke.
    @JvmField val lambdaId: Int,
    @JvmField val firstCaptured: Any?,
    @JvmField val secondCaptured: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (lambdaId) {
            0 -> {
                val state = firstCaptured as State<*>
                val handler = secondCaptured as PipPlayerHandler
                val booleanValue = p1 as Boolean
                val composer = p2 as Composer
                var intValue = p3 as Int
                // When the caller left the Boolean's change bits clear, they are filled in here: 4
                // if the value differs from the last composition, 2 if not.
                if ((intValue and 6) == 0) {
                    intValue = intValue or (if ((composer as ComposerImpl).changed(booleanValue)) 4 else 2)
                }
                val composerImpl2 = composer as ComposerImpl
                if (composerImpl2.shouldExecute(intValue and 1, (intValue and 19) != 18)) {
                    var rememberedValue = composerImpl2.rememberedValue()
                    val empty = Composer.Companion.Empty
                    // The semantics block and the click action are each created only on the first
                    // composition of their slots. Later runs reuse the stored instance, including
                    // the Boolean it captured at that time.
                    if (rememberedValue === empty) {
                        rememberedValue = PipComponentsKtExternalSyntheticLambda0(state, 0)
                        composerImpl2.updateRememberedValue(rememberedValue)
                    }
                    val semantics = SemanticsModifierKt.semantics(Modifier.Companion, false, rememberedValue as Function1<*, *>)
                    var rememberedValue2 = composerImpl2.rememberedValue()
                    if (rememberedValue2 === empty) {
                        rememberedValue2 = PipComponentsKtExternalSyntheticLambda1(booleanValue, handler, 0)
                        composerImpl2.updateRememberedValue(rememberedValue2)
                    }
                    // A false Boolean selects the pause icon and true selects the other drawable.
                    // The trailing integers are flags handed on to the button.
                    DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(semantics, rememberedValue2 as Function0<*>, if (!booleanValue) R.drawable.ic_redesign_pause_filled else 2131231415, true, 0.0f, 0.0f, 0L, composerImpl2, 3120, 112)
                } else {
                    composerImpl2.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val popupDto = firstCaptured as PopupDto
                val mutableState = secondCaptured as MutableState<*>
                p1 as BoxScope
                val composer2 = p2 as Composer
                val intValue2 = p3 as Int
                val composerImpl3 = composer2 as ComposerImpl
                // Only bits 0 and 4 are tested here because the BoxScope receiver is not tracked.
                // For example, p3 = 16 gives 16 and 17 = 16, which lets the composer skip.
                if (composerImpl3.shouldExecute(intValue2 and 1, (intValue2 and 17) != 16)) {
                    val companion = Modifier.Companion
                    val fillMaxSize = SizeKt.fillMaxSize(companion, 1.0f)
                    // Children align to the top-left by default, and the false argument keeps the
                    // Box from passing its minimum constraints down to them.
                    val maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCode = composerImpl3.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalMap = composerImpl3.currentCompositionLocalScope()
                    val materializeModifier = ZIndexModifierKt.materializeModifier(composerImpl3, fillMaxSize)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // The UI node is created on first insertion and reused on later
                    // recompositions. The setters below must run between startReusableNode and
                    // end(true) so that they target this node.
                    composerImpl3.startReusableNode()
                    if (composerImpl3.inserting) {
                        composerImpl3.createNode(constructor)
                    } else {
                        composerImpl3.useNode()
                    }
                    Updater.set_impl(composerImpl3, maybeCachedBoxMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composerImpl3, currentCompositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    // init_impl writes the key hash only when the node is new, while each set_impl
                    // call rewrites its property whenever the value differs.
                    Updater.init_impl(composerImpl3, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composerImpl3, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composerImpl3, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    var rememberedValue3 = composerImpl3.rememberedValue()
                    if (rememberedValue3 === Composer.Companion.Empty) {
                        // The action built on the MutableState is remembered once for this slot
                        // and reused afterwards.
                        rememberedValue3 = `StbLockedComponentKt$$ExternalSyntheticLambda0`(mutableState, 4)
                        composerImpl3.updateRememberedValue(rememberedValue3)
                    }
                    // The dialog is centred inside the full-size Box through BoxScope's align.
                    val aligned = with(BoxScopeInstance) { companion.align(Alignment.Companion.Center) }
                    MimeTypeMap.MobileBaseDialogLikeComposable(popupDto, rememberedValue3 as Function0<*>, aligned, null, composerImpl3, 48, 8)
                    // Closes the node opened by startReusableNode; without it the composer's
                    // groups would be left unbalanced.
                    composerImpl3.end(true)
                } else {
                    composerImpl3.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
