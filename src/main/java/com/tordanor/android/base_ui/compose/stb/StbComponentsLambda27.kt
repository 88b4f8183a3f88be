/*
 * Draws one of several text-based pieces of UI from a single captured string, with classId
 * choosing the piece in invoke. Most branches first ask the composer whether to run at all, read
 * colours from getAppColors and pass the text to a styled text composable. Branch 4 also wraps its
 * text in a Box layout node built step by step. Branch 1 and the fallback branch hand off directly
 * to a mobile or player composable with a fixed flag word. Instances hold only text and classId,
 * so the same object can be invoked repeatedly.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import coil3.decode.DecodeUtils

import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultKt

import java.util.Locale

// Text content lambdas sharing one captured string; classId selects which content is drawn.
// Each composable branch skips its body when the group's parameters are unchanged.
class StbComponentsLambda27(
    @JvmField val text: String?,
    @JvmField val classId: Int,
) : Function2<Composer, Int, Unit> {

    // The changed flags passed here are accepted but not stored.
    constructor(
        text: String?,
        changed: Int,
        classId: Int,
    ) : this(text, classId)

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Values 0 to 9 have their own branch. Any other value, negative ones included, falls
        // through to StbPlayerBaseInfoNew.
        when (classId) {
            0 -> {
                // The low two bits of changedFlags set the first argument. With changedFlags = 2
                // the test is false and bit 0 is clear, so the else path skips. With 0 or 3 the
                // test is true and the body runs. Bit 0 is passed to the composer as a separate
                // argument.
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val secondary = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                    // Branches 0, 2 and 3 draw the same secondary-coloured, left-aligned body
                    // text, and the text is passed as is, null included.
                    StbTypeKt.StbTextBody1Regular_GcMggTA(
                        0, 0, 0, 92, composer, null, secondary, null, TextAlign.Left, text
                    )
                } else {
                    // Skipping keeps the text emitted earlier and moves the composer past this
                    // group. Every branch that has a shouldExecute check pairs it with this call.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // changedFlags is ignored here, and the callee always gets updateChangedFlags(49),
                // so this branch has no skip check of its own.
                MobileButtonsKt.MobileCategoryPreviewContent(text, composer, updateChangedFlags(49))
            }
            2 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val secondary = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                    StbTypeKt.StbTextBody1Regular_GcMggTA(
                        0, 0, 0, 92, composer, null, secondary, null, TextAlign.Left, text
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val secondary = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                    StbTypeKt.StbTextBody1Regular_GcMggTA(
                        0, 0, 0, 92, composer, null, secondary, null, TextAlign.Left, text
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // The Box fills its parent and keeps a horizontal inset of value16dp on each
                    // side.
                    val modifier = Modifier
                        .fillMaxSize(1.0f)
                        .padding(horizontal = StbTypeKt.getAppDimens(composer).value16dp)
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(modifier)
                    val factory = ComposeUiNode.Constructor
                    // Box layout node emitted by hand
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting; on later passes
                    // the existing node is reused. The startReusableNode above must be matched by
                    // the endNode after the child text.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The updater applies the measure policy, the locals, the key hash and the
                    // modifier to the current node before the child is composed. init sets the key
                    // hash only when the node is first inserted.
                    val updater = Updater<ComposeUiNode>(composer)
                    updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    updater.init(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    updater.set(materialized, ComposeUiNode.SetModifier)
                    // BoxScopeInstance supplies align outside a Box lambda, which centres the
                    // title inside the node just emitted.
                    val textModifier = with(BoxScopeInstance) { Modifier.align(Alignment.Center) }
                    val primary = StbTypeKt.getAppColors(composer).textAndIcons.primary
                    StbTypeKt.StbTextTitle2Bold_8GsrgG4(
                        0, 0, 0, 12, composer, textModifier, primary, TextAlign.Center, text
                    )
                    // This closes the node opened by startReusableNode. Without it, nodes emitted
                    // later would nest under this Box.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // text must be non-null here, or the !! throws NullPointerException.
                    // Locale.ROOT gives the same uppercase result under every device locale.
                    val upperText = text!!.uppercase(Locale.ROOT)
                    val primary = StbTypeKt.getAppColors(composer).textAndIcons.primary
                    StbTypeKt.StbTextTitle3Bold_SDSKqq8(
                        upperText, primary, 1, 0, null, null, 0, null, composer, 384, 248
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val secondary = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                    val weight = FontWeight.Normal
                    // Branches 6 and 7 differ only in which of the two DecodeUtils text functions
                    // they call. Both use normal weight and the secondary colour.
                    DecodeUtils.TextBodyB1Size16_VE2p6Qo(
                        null, text, secondary, 0, 0, null, weight, 0, null, composer, 1572912, 441
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val secondary = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                    val weight = FontWeight.Normal
                    DecodeUtils.TextBodyB1Size18_VE2p6Qo(
                        null, text, secondary, 0, 0, null, weight, 0, null, composer, 1572912, 441
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    // The caption is centred within an enclosing Box scope and inset by value12dp
                    // on both sides.
                    val modifier = with(BoxScopeInstance) { Modifier.align(Alignment.Center) }
                        .padding(horizontal = StbTypeKt.getAppDimens(composer).value12dp)
                    // A null text becomes an empty caption instead of failing. Branches 8 and 9
                    // are identical.
                    val caption = text ?: ""
                    StbTypeKt.StbTextCaption1Bold_ETMM_hk(
                        2, 0, 384, 8,
                        StbTypeKt.getAppColors(composer).textAndIcons.primary,
                        composer, modifier, TextAlign.Center, caption
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                if (composer.shouldExecute((changedFlags and 3) != 2, changedFlags and 1)) {
                    val modifier = with(BoxScopeInstance) { Modifier.align(Alignment.Center) }
                        .padding(horizontal = StbTypeKt.getAppDimens(composer).value12dp)
                    val caption = text ?: ""
                    StbTypeKt.StbTextCaption1Bold_ETMM_hk(
                        2, 0, 384, 8,
                        StbTypeKt.getAppColors(composer).textAndIcons.primary,
                        composer, modifier, TextAlign.Center, caption
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Like branch 1, this fallback ignores changedFlags and uses the fixed flag word.
                StbPlayerDefaultKt.StbPlayerBaseInfoNew(text, composer, updateChangedFlags(49))
            }
        }
    }
}
