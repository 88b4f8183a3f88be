/*
 * Draws a category card through direct composer calls. A restart group compares each argument with
 * the previous composition and then either skips the body or builds a centered Box holding a
 * stretched image and a bold title. The Box's layout node is created on the first composition and
 * reused after that, while its measure policy, composition locals and modifier are reapplied
 * through Updater each time. When the group closes, the restart scope gets a block that calls the
 * card again with the same arguments.
 */
package com.tordanor.android.base_ui.compose.stb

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DensityKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$$ExternalSyntheticLambda11`
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto

/**
 * Fixed-size category card: the image is stretched to fill it and the name is centered inside 24dp
 * padding.
 */
fun StbCategoryCard(modifier: Modifier, name: String, image: Int, size: Long, composer: Composer, changed: Int) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-2095488854)
    // Each argument adds one of two bits: modifier adds 4 or 2, name 32 or 16, image 256 or 128,
    // and size 2048 or 1024, the higher bit in each pair meaning changed.
    val dirty = changed or (if (composerImpl.changed(modifier)) 4 else 2) or (if (composerImpl.changed(name)) 32 else 16) or
        (if (composerImpl.changed(image)) 256 else 128) or
        (if (composerImpl.changed(size)) 2048 else 1024)
    val usedModifier: Modifier
    // The mask 0x493 is 1171 and 1170 is its value with bit 1 cleared. The body is skipped only
    // when the masked bits equal 1170, with bits 2, 16, 128 and 1024 set and bit 1 clear, and
    // shouldExecute also receives bit 1.
    if (composerImpl.shouldExecute((dirty and 0x493) != 1170, dirty and 1)) {
        val companion = Modifier.Companion
        // The caller's modifier is sized first, so its own sizes are overridden by size.
        val sizedModifier = SizeKt.size_6HolHcs(size, modifier)
        val alignment = Alignment.Companion.Center
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, sizedModifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        // A new node is created while inserting, and the existing one is reused on later
        // compositions.
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        // Unlike the set_impl calls, init_impl applies the key hash only when the node is new.
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        DensityKt.ImageGlideComponentNoOptimizing(null, LogoUrlDto(image), ContentScale.Companion.FillBounds, null,
            false, null, composerImpl, 390, 56)
        val titleModifier = OffsetKt.padding_3ABfNKs(BoxScopeInstance.align(companion, alignment),
            StbTypeKt.getAppDimens(composerImpl).value24dp)
        val primary = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
        // Shifting dirty right by 3 moves name's 16 and 32 bits down to 2 and 4 for the text call.
        StbTypeKt.StbTextTitle2Bold_8GsrgG4(2, 0, ((dirty shr 3) and 0xe) or 0x180, 8, composerImpl, titleModifier,
            Color(primary), TextAlign(3), name)
        composerImpl.end(true)
        usedModifier = modifier
    } else {
        // Skipping keeps the node and children from the previous composition unchanged.
        composerImpl.skipToGroupEnd()
        usedModifier = modifier
    }
    val scope = composerImpl.endRestartGroup()
    // With a null scope there is nothing to restart, so no block is stored.
    if (scope != null) {
        scope.block = `StbComponentsKt$$ExternalSyntheticLambda11`(usedModifier, name, image, size, changed)
    }
}
