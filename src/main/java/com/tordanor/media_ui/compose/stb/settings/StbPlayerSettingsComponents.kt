/*
 * Draws a vertical list of track rows for the player settings, working directly against the
 * composer. The list records which arguments changed, skips its body when nothing requires a
 * rerun, and otherwise builds or reuses one column layout node. It then emits one
 * StbSettingsTrackItem per track. A restart scope stores the arguments so the composer can run the
 * list again on its own.
 */
package com.tordanor.media_ui.compose.stb.settings

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.media_ui.compose.stb.settings.`StbPlayerSettingsComponentsKt$$ExternalSyntheticLambda6`

/**
 * Scrollable column of track rows. A null dto or null data leaves the column empty. The first and
 * last rows are flagged for edge handling.
 */
fun StbTrackList(dto: ListDto?, onClick: (Track) -> Unit, composer: Composer, changed: Int) {
    val companion = Modifier.Companion
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1599731519)
    // If the caller's changed value says nothing about dto, the composer is asked. For example,
    // with changed = 0 and a new dto, dirty is 4, and an unchanged onClick then adds 16, giving
    // 20.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(dto)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onClick)) 32 else 16)
    }
    val dirty2 = (if ((changed and 0x180) == 0) dirty or (if (composerImpl.changed(companion)) 256 else 128) else dirty) or 0x6c00
    // When shouldExecute refuses, skipToGroupEnd keeps the previous output and no rows are
    // rebuilt.
    if (composerImpl.shouldExecute(dirty2 and 1, (dirty2 and 0x2493) != 9362)) {
        // The column fills the available size and scrolls with a remembered scroll state, so its
        // position survives recomposition. As a focus group, it lets focus enter the rows.
        val modifier = ImageKt.focusGroup(ImageKt.`scroll$default`(SizeKt.fillMaxSize(companion, 1.0f),
            ImageKt.rememberScrollState(composerImpl), true, true).then(companion))
        val columnPolicy = ColumnKt.columnMeasurePolicy(
            Arrangement.spacedBy_0680j_4(StbTypeKt.getAppDimens(composerImpl).value10dp),
            Alignment.Companion.Start, composerImpl, 0)
        // The key hash, composition locals and materialized modifier are collected before the node
        // starts, then applied to it below.
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        composerImpl.startReusableNode()
        // A new layout node is created only while inserting. Otherwise the existing node is reused
        // and updated with the values set below.
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        val data = dto?.data
        // Each branch opens its own replace group, so a null list and a filled list are kept apart
        // in the slot table. The shared end below closes whichever one was opened.
        if (data == null) {
            composerImpl.startReplaceGroup(1718932810)
        } else {
            composerImpl.startReplaceGroup(1718932811)
            var index = 0
            for (item in data) {
                // onClick's change bits move from this function's second slot to the item's third
                // slot.
                StbSettingsTrackItem(item as Track, index == 0, onClick, index == dto!!.data.lastIndex, true, index,
                    composerImpl, (dirty2 shl 3) and 0x380)
                index = index + 1
            }
        }
        composerImpl.end(false)
        composerImpl.startReplaceGroup(1719310576)
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    // The stored block calls this function again with the same dto, onClick and original changed
    // value.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbPlayerSettingsComponentsKt$$ExternalSyntheticLambda6`(dto, onClick, changed, 3)
    }
}
