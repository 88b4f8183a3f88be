/*
 * Draws the loading placeholder for the extras grid by driving the Compose runtime by hand: an
 * outer full-size box holds the header and a shimmering box, which holds a column of rows of
 * rounded boxes the size of small horizontal cards. Every layout node is opened with
 * startReusableNode, created or reused, given its measure policy, composition locals, key hash and
 * modifier, and is later closed with end(true) in reverse order of opening. The grid's row and
 * column counts come from the screen configuration and the card size. When the inputs are
 * unchanged the body is skipped, and the restart scope keeps a lambda built from the arguments for
 * later recomposition.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import android.content.res.Configuration
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.DpSize
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_ui.compose.common.AppColorsKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.login_ui.presentation.stb.compose.`StbLoginScreenKt$$ExternalSyntheticLambda13`
import unnamed.StbVodComponentsKt

/**
 * Loading placeholder for the extras grid: a header with the title and back action, above a
 * shimmering grid of grey card-sized boxes.
 */
fun MobileExtrasGridScreenSkeleton(name: String, backClick: () -> Unit, composer: Composer, changed: Int) {
    // The lower-level group and node calls below exist only on ComposerImpl, so any other Composer
    // fails here with a ClassCastException.
    val composerImpl = composer as ComposerImpl
    // Opens the group the runtime can rerun alone; it must stay paired with endRestartGroup at the
    // end of the function.
    composerImpl.startRestartGroup(-1040672379)
    // Merges the caller's change flags with whether name differs from the previous composition;
    // backClick is not checked here.
    val dirty = changed or (if (composerImpl.changed(name)) 4 else 2)
    // When this returns false, skipToGroupEnd keeps the previously emitted nodes instead of
    // rebuilding them.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val localConfiguration = AndroidCompositionLocals_androidKt.LocalConfiguration
        // Width is read once here; the height is read from the same local only when the row count
        // is computed.
        val screenWidthDp = (composerImpl.consume(localConfiguration) as Configuration).screenWidthDp
        // The same card size sets both the grid counts and each placeholder box's width and
        // height.
        val cardSize = MobileCardSizeHelperKt.getSmallHorizontalCardSize(composerImpl)
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val alignment = Alignment.Companion.TopStart
        val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        // Captured before the node is opened and applied to it below, so the node is tied to this
        // position in the composition.
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        // On first composition inserting is true and a new node is created; on later passes the
        // node already in this slot is reused.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        // Measure policy, composition locals, key hash, the deactivated-node check and then the
        // modifier are applied in this order to each node in the function.
        Updater.set_impl(composerImpl, measurePolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        Updater.set_impl(composerImpl, localMap, setLocals)
        val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        // init only applies on a freshly created node, so the key hash is not rewritten on reuse.
        Updater.init_impl(composerImpl, hashCode, setKeyHash)
        val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
        Updater.reconcile_impl(composerImpl, applyOnDeactivated)
        val setModifier = ComposeUiNode.Companion.SetModifier
        Updater.set_impl(composerImpl, materialized, setModifier)
        // The header is the first child of the outer box; the masked flags pass on the change
        // state of name and backClick.
        MobileButtonsKt.MobileBaseHeaderPart_WH_ejsw(name, backClick, null, false, 0.0f, false, composerImpl,
            dirty and 0x7e, 60)
        val fullWidth = SizeKt.fillMaxWidth(BoxScopeInstance.align(companion, alignment), 1.0f)
        val value64dp = StbTypeKt.getAppDimens(composerImpl).value64dp
        // Only start and top padding are given, so the grid starts 64dp down and 16dp in, and the
        // shimmer applies inside that padding.
        val shimmerModifier = OffsetKt.`padding_qDBjuR0$default`(fullWidth,
            StbTypeKt.getAppDimens(composerImpl).value16dp, value64dp, 0.0f, 0.0f, 12)
            .then(StbVodComponentsKt.`shimmer$default`())
        val measurePolicy1 = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
        val hashCode1 = composerImpl.compositeKeyHashCode.hashCode()
        val localMap1 = composerImpl.currentCompositionLocalScope()
        val materialized1 = ZIndexModifierKt.materializeModifier(composerImpl, shimmerModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, measurePolicy1, setMeasurePolicy)
        Updater.set_impl(composerImpl, localMap1, setLocals)
        // Gives this node the same key hash and deactivation setters the outer box gets.
        `Colors$$ExternalSyntheticOutline0`.m(hashCode1, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
        Updater.set_impl(composerImpl, materialized1, setModifier)
        // Number of placeholder rows and columns that fit on screen.
        val rows = Math.ceil(((composerImpl.consume(localConfiguration) as Configuration).screenHeightDp /
            (DpSize.getHeight_D9Ej5fM(cardSize) + StbTypeKt.getAppDimens(composerImpl).value8dp)).toDouble())
            .toFloat().toInt()
        // Rows round up so a partly visible row is still drawn, while columns round to the nearest
        // whole card. A screen 800dp high with 120dp cards and 8dp gaps gives ceil(6.25) = 7 rows.
        // A screen 400dp wide with 160dp cards and 16dp gaps gives rint(2.27) = 2 columns. A card
        // plus gap wider than twice the screen gives 0 columns.
        val columns = Math.rint((screenWidthDp /
            (DpSize.getWidth_D9Ej5fM(cardSize) + StbTypeKt.getAppDimens(composerImpl).value16dp)).toDouble())
            .toFloat().toInt()
        val columnModifier = OffsetKt.height(SizeKt.fillMaxWidth(companion, 1.0f))
        // Rows are stacked from the top and aligned to the start edge.
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composerImpl, 6)
        val hashCode2 = composerImpl.compositeKeyHashCode.hashCode()
        val localMap2 = composerImpl.currentCompositionLocalScope()
        val materialized2 = ZIndexModifierKt.materializeModifier(composerImpl, columnModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, setMeasurePolicy)
        Updater.set_impl(composerImpl, localMap2, setLocals)
        `Colors$$ExternalSyntheticOutline0`.m(hashCode2, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
        Updater.set_impl(composerImpl, materialized2, setModifier)
        // Wrapping the loop in one replace group lets the runtime swap the rows as a unit when the
        // row count changes.
        composerImpl.startReplaceGroup(-1323405255)
        // A row count of zero leaves the column empty.
        for (row in 0 until rows) {
            val rowModifier = `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(companion,
                StbTypeKt.getAppDimens(composerImpl).value8dp, composerImpl, companion, 1.0f)
            // Cards in each row are placed from the start edge and aligned to the top.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.Top, composerImpl, 6)
            val hashCode3 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap3 = composerImpl.currentCompositionLocalScope()
            val materialized3 = ZIndexModifierKt.materializeModifier(composerImpl, rowModifier)
            val rowConstructor = ComposeUiNode.Companion.Constructor_2
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(rowConstructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composerImpl, localMap3, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.init_impl(composerImpl, hashCode3, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composerImpl, materialized3, ComposeUiNode.Companion.SetModifier)
            composerImpl.startReplaceGroup(64815007)
            // With zero columns every row is emitted with no cards.
            for (column in 0 until columns) {
                // Each placeholder has exactly the card's height and width and is filled with
                // colorB3B3B3 under an 8dp rounded shape.
                BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.width_3ABfNKs(SizeKt.height_3ABfNKs(companion,
                    DpSize.getHeight_D9Ej5fM(cardSize)), DpSize.getWidth_D9Ej5fM(cardSize)),
                    AppColorsKt.colorB3B3B3,
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composerImpl).value8dp)),
                    composerImpl, 0)
                // Every card except the last takes the first branch with value8dp; the two
                // branches use different group keys so the runtime can tell which one ran for each
                // card.
                if (columns - 1 != column) {
                    composerImpl.startReplaceGroup(-1824887066)
                    `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(companion,
                        StbTypeKt.getAppDimens(composerImpl).value8dp, composerImpl, false)
                } else {
                    composerImpl.startReplaceGroup(-1828171237)
                    composerImpl.end(false)
                }
            }
            // Closes the per-row replace group and then the row node.
            composerImpl.end(false)
            // end(true) closes a node, whereas end(false) closes a plain group.
            composerImpl.end(true)
        }
        // Closes, in order, the rows replace group, the column node, the shimmer box node and the
        // outer box node.
        composerImpl.end(false)
        composerImpl.end(true)
        composerImpl.end(true)
        composerImpl.end(true)
    } else {
        // Leaves all nodes from the last composition in place.
        composerImpl.skipToGroupEnd()
    }
    // Null means no restart scope is needed; otherwise the block stores changed, name and
    // backClick so the runtime can rerun this function with them.
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `StbLoginScreenKt$$ExternalSyntheticLambda13`(changed, 3, name, backClick)
    }
}
