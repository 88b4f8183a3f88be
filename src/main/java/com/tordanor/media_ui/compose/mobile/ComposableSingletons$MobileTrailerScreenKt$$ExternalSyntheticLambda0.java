/*
 * Holds several composable bodies behind one Function4 and picks the body by the classId given at
 * construction. Each call receives two content arguments, the Composer and an Integer of changed
 * flags, and returns Unit. Two bodies take a player state and a handler and emit nothing; they
 * only let the composer skip their group. A third takes an item and its index and also emits
 * nothing. The other two wrap a card in a top-start box node with an index-based modifier: a
 * category card for any item, and a bundle card only for a BundleItem.
 */
package com.tordanor.media_ui.compose.mobile;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;
import com.tordanor.android.base_ui.compose.stb.category.CategoryCardsKt;

import com.tordanor.android.base_core.domain.BaseNameEntity;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_ui.compose.common.ContentPreviewHelperKt;
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileBundleCardKt;
import com.tordanor.media_ui.compose.PlayerExtendedState;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler;

import javax.jmdns.impl.JmDNSImpl$Operation$EnumUnboxingLocalUtility;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0 implements Function4 {
    // Selects which composable lambda body this instance runs.
    public final int classId;

    /**
     * Any classId other than 0 through 3 runs the default branch.
     */
    public ComposableSingletons$MobileTrailerScreenKt$$ExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        // Every branch casts its arguments by position, so a mismatched type throws
        // ClassCastException and a null Integer throws on unboxing.
        switch (this.classId) {
            // Empty body for the mobile player state and handler.
            case 0:
                PlayerExtendedState state = (PlayerExtendedState) first;
                MobilePlayerStateHandler mobileHandler = (MobilePlayerStateHandler) second;
                Composer composer = (Composer) third;
                int changed = (Integer) fourth;
                // Both arguments must be non-null or this throws, even though nothing reads them
                // afterwards.
                Intrinsics.checkNotNullParameter(state, "$unused$var$");
                Intrinsics.checkNotNullParameter(mobileHandler, "$unused$var$");
                ComposerImpl composerImpl0 = (ComposerImpl) composer;
                // Lets the composer skip the group when the flags allow it. With changed = 128,
                // changed & 1 is 0 and (changed & 129) != 128 is false, which is the skippable
                // case; either way there is no content to run.
                if (!composerImpl0.shouldExecute(changed & 1, (changed & 129) != 128)) {
                    composerImpl0.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Category card for any item, placed in its own box node.
            case 1:
                BaseNameEntity item = (BaseNameEntity) first;
                int intValue = (Integer) second;
                Composer composer2 = (Composer) third;
                ((Integer) fourth).getClass();
                Intrinsics.checkNotNullParameter(item, "item");
                // The background id depends only on the index passed here, not on the item.
                int categoryBgId = ContentPreviewHelperKt.getCategoryBgId(intValue);
                // Modifier built by m from this prefix, the index and the empty Modifier; the
                // bundle branch uses a different prefix.
                Modifier modifier = JmDNSImpl$Operation$EnumUnboxingLocalUtility.m("category_item_", intValue, Modifier$Companion.$$INSTANCE);
                // Top-start alignment, with minimum constraints not passed down to the child.
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, false);
                ComposerImpl composerImpl = (ComposerImpl) composer2;
                // The key hash, composition locals and materialized modifier are captured before
                // startReusableNode and applied to the node below.
                int keyHash = Long.hashCode(composerImpl.compositeKeyHashCode);
                PersistentCompositionLocalMap currentCompositionLocalScope = composerImpl.currentCompositionLocalScope();
                Modifier materializeModifier = ZIndexModifierKt.materializeModifier(composer2, modifier);
                ComposeUiNode.Companion_2.getClass();
                LayoutNode$Companion$Constructor$1 constructor = ComposeUiNode$Companion.Constructor_2;
                // A new layout node is created only while inserting; on recomposition the node
                // already at this slot is reused.
                composerImpl.startReusableNode();
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor);
                } else {
                    composerImpl.useNode();
                }
                Updater.set_impl(composer2, measurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                Updater.set_impl(composer2, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                // init_impl writes the key hash only for a new node, while set_impl writes each
                // value only when it differs from the stored one.
                Updater.init_impl(composer2, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                Updater.reconcile_impl(composer2, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                Updater.set_impl(composer2, materializeModifier, ComposeUiNode$Companion.SetModifier);
                // A null name is shown as an empty string, and the card gets flags 0 rather than
                // the caller's.
                String name = item.getName();
                CategoryCardsKt.MobileCategoryCardNew(categoryBgId, 0, composer2, name == null ? "" : name);
                // Closes the node opened by startReusableNode.
                composerImpl.end(true);
                return Unit.INSTANCE;
            // Bundle card only when the item is a BundleItem; any other item produces an empty
            // group.
            case 2:
                BaseNameEntity item2 = (BaseNameEntity) first;
                int intValue2 = (Integer) second;
                Composer composer3 = (Composer) third;
                int intValue3 = (Integer) fourth;
                Intrinsics.checkNotNullParameter(item2, "item");
                boolean z = item2 instanceof BundleItem;
                ComposerImpl composerImpl2 = (ComposerImpl) composer3;
                if (z) {
                    // The two branches use distinct group keys, which keeps their slots apart, so
                    // an item that changes type replaces its content instead of reusing the other
                    // branch's node.
                    composerImpl2.startReplaceGroup(-607526288);
                    Modifier modifier2 = JmDNSImpl$Operation$EnumUnboxingLocalUtility.m("bundle_item_", intValue2, Modifier$Companion.$$INSTANCE);
                    MeasurePolicy measurePolicy2 = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, false);
                    int keyHash2 = Long.hashCode(composerImpl2.compositeKeyHashCode);
                    PersistentCompositionLocalMap currentCompositionLocalScope2 = composerImpl2.currentCompositionLocalScope();
                    Modifier materializeModifier2 = ZIndexModifierKt.materializeModifier(composerImpl2, modifier2);
                    ComposeUiNode.Companion_2.getClass();
                    LayoutNode$Companion$Constructor$1 constructor2 = ComposeUiNode$Companion.Constructor_2;
                    composerImpl2.startReusableNode();
                    if (composerImpl2.inserting) {
                        composerImpl2.createNode(constructor2);
                    } else {
                        composerImpl2.useNode();
                    }
                    Updater.set_impl(composerImpl2, measurePolicy2, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(composerImpl2, currentCompositionLocalScope2, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.init_impl(composerImpl2, keyHash2, ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composerImpl2, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(composerImpl2, materializeModifier2, ComposeUiNode$Companion.SetModifier);
                    // intValue3 & 126 keeps bits 1 to 6, the flags for the two forwarded
                    // arguments, and clears bit 0; for example, 127 becomes 126.
                    MobileBundleCardKt.MobileBundleCard((BundleItem) item2, intValue2, composerImpl2, intValue3 & 126);
                    composerImpl2.end(true);
                } else {
                    composerImpl2.startReplaceGroup(-619787749);
                }
                // Closes whichever replace group was started above.
                composerImpl2.end(false);
                return Unit.INSTANCE;
            // Unboxes and null-checks its inputs, then emits nothing.
            case 3:
                BaseNameEntity item3 = (BaseNameEntity) first;
                ((Integer) second).intValue();
                Composer composer4 = (Composer) third;
                ((Integer) fourth).intValue();
                Intrinsics.checkNotNullParameter(item3, "$unused$var$");
                return Unit.INSTANCE;
            // Same as case 0 but typed for the STB handler.
            default:
                PlayerExtendedState state2 = (PlayerExtendedState) first;
                StbPlayerStateHandler stbHandler = (StbPlayerStateHandler) second;
                Composer composer5 = (Composer) third;
                int changed2 = (Integer) fourth;
                Intrinsics.checkNotNullParameter(state2, "$unused$var$");
                Intrinsics.checkNotNullParameter(stbHandler, "$unused$var$");
                ComposerImpl composerImpl5 = (ComposerImpl) composer5;
                if (!composerImpl5.shouldExecute(changed2 & 1, (changed2 & 129) != 128)) {
                    composerImpl5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
