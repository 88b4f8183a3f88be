/*
 * Two category card composables written directly against the Composer. Each one opens a restart
 * group and turns its name and image arguments into change bits. It then either emits a centered
 * Box layout node or skips to the group end. Before it returns, it hands the runtime a lambda that
 * can recompose that function alone. MobileCategoryCardNew sizes the box and places
 * MobileCategoryCardContentNEw inside it.
 */
package com.tordanor.android.base_ui.compose.stb.category

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DensityKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.category.`CategoryCardsKt$$ExternalSyntheticLambda1`
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Full-size category image cropped to fill, with the name centered over it inside 24dp padding.
 */
fun MobileCategoryCardContentNEw(image: Int, changed: Int, composer: Composer, name: String) {
    // The cast requires the runtime's ComposerImpl, whose inserting flag and node methods are used
    // below.
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-392815094)
    // name gives 4 when changed and 2 when not, and image gives 32 or 16; the caller's changed
    // bits are or-ed in. With both unchanged and changed 0, the result is 2 or 16 = 18, the value
    // the skip check looks for.
    val dirty = (if (composerImpl.changed(name)) 4 else 2) or changed or (if (composerImpl.changed(image)) 32 else 16)
    // 0x13 covers bit 0 and the "unchanged" bits of name (2) and image (16). A value of 18 means
    // both are unchanged.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val alignment = Alignment.Companion.Center
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        // The key hash, the current composition locals and the modifier materialized for this
        // composer are all read before the node is started.
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        // A layout node is created only while inserting. On recomposition the existing node is
        // reused, and the setters below update it in place.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        // set_impl writes a value only on insert or when it differs from the last one; init_impl
        // writes the key hash only when the node is first created.
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        // The image is placed before the text, so the name draws on top of it; the drawable id
        // reaches coil through LogoUrlDto.
        DensityKt.ImageCoilComponent_5jETZwI(SizeKt.fillMaxSize(companion, 1.0f), LogoUrlDto(image),
            ContentScale.Companion.Crop, null, 0, composerImpl, 390, 56)
        // (dirty shl 3 and 0x70) shifts the name's bits into the next slot: changed, 4, becomes
        // 32, and unchanged, 2, becomes 16.
        MobileButtonsKt.TextTitleS16_a3wPiuQ(2, 0, 0, (dirty shl 3 and 0x70) or 0xc00, 212, 0L, composerImpl,
            OffsetKt.padding_3ABfNKs(BoxScopeInstance.align(companion, alignment),
                StbTypeKt.getAppDimens(composerImpl).value24dp), null, TextAlign(3), name)
        // Closes the node opened by startReusableNode; the two calls must stay paired.
        composerImpl.end(true)
    } else {
        // When the check fails, the group's stored content is kept as it is.
        composerImpl.skipToGroupEnd()
    }
    // Both cards use one lambda class, told apart by its last argument: 1 here and 0 in
    // MobileCategoryCardNew. It reruns the function with the same name, image and changed.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `CategoryCardsKt$$ExternalSyntheticLambda1`(name, image, changed, 1)
    }
}

/**
 * 16:9 card (1.7777778 is 16 / 9) that fills the available height and wraps
 * MobileCategoryCardContentNEw.
 */
fun MobileCategoryCardNew(image: Int, changed: Int, composer: Composer, name: String) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(329823373)
    val dirty = (if (composerImpl.changed(name)) 4 else 2) or changed or (if (composerImpl.changed(image)) 32 else 16)
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        // The height is fixed first and the width follows at 16/9 of it, with height constraints
        // matched first: a 180 px high slot gives a 320 px wide card.
        val modifier = OffsetKt.aspectRatio(SizeKt.fillMaxHeight(Modifier.Companion, 1.0f), 1.7777778f, true)
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        // The name and image bits are passed on as they are (dirty and 0x7e), so the child can
        // skip without comparing again.
        MobileCategoryCardContentNEw(image, dirty and 0x7e, composerImpl, name)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `CategoryCardsKt$$ExternalSyntheticLambda1`(name, image, changed, 0)
    }
}
