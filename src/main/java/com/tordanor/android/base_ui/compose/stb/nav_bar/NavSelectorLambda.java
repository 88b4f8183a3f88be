/*
 * A single Compose Function2 takes a Composer and an Integer changed mask, and the label fixed at
 * construction picks what is drawn. Labels 0 to 2 and 4 to 8 pass the stored modifier to a
 * composable in another class, with a constant flag value. Label 3 and every other label build a
 * box inline. The box has a dark surface background and a centred, tinted 80dp image. Each branch
 * returns Unit.INSTANCE, and the instance keeps no state between calls apart from its two final
 * fields.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.IntrinsicSize;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.graphics.BlendModeColorFilter;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;
import androidx.compose.ui.unit.DensityKt;
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavSelectorKt;
import androidx.sqlite.SQLite;

import coil3.util.BitmapsKt;

import com.tordanor.android.base_ui.compose.mobile.components.MobileItemPreviewBgKt;
import com.tordanor.android.base_ui.compose.stb.StbTypeKt;
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto;
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupSkeletonKt;
import com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info.StbTvPlayerCombinedInfoEpgKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Shared composable lambda: the label selects which composable is rendered with the captured modifier.
public final class NavSelectorLambda implements Function2 {
    /**
     * Each branch uses this modifier. In the inline box branches it is chained after the sizing
     * and background modifiers, so it comes last in the chain.
     */
    public final Modifier modifier;
    /**
     * This is read on every invoke. Only 0 to 8 match explicit cases; any other value, including a
     * negative one, falls to the default box branch.
     */
    public final int label;

    /**
     * Keeps the modifier and the branch selector; nothing else is computed at construction.
     */
    public NavSelectorLambda(Modifier modifier, int i) {
        this.label = i;
        this.modifier = modifier;
    }

    /**
     * The middle int is not stored, so this gives the same instance as the two-argument
     * constructor with the same modifier and label.
     */
    public NavSelectorLambda(Modifier modifier, int ignored, int label) {
        this.label = label;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updateChangedFlags;
        switch (this.label) {
            case 0:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                NavSelectorKt.StbBarSelectorStable(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).getClass();
                // Unlike the other forwarding branches, this one passes 7 to updateChangedFlags.
                updateChangedFlags = Updater.updateChangedFlags(7);
                MobileItemPreviewBgKt.MobileCommonPreviewBgOverlay(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                MobileItemPreviewBgKt.MobilePlayerPreviewOverlay(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 3: {
                // Only the two inline branches read the caller's mask and use its low bits to
                // decide whether to run the body.
                int changed = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // For changed = 3 the arguments are 1 and true; for changed = 2 they are 0 and
                // false. Composer.shouldExecute decides from these whether the body runs or the
                // group is skipped.
                if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Modifier modifier = this.modifier;
                    IntrinsicSize intrinsicSize = IntrinsicSize.Max;
                    // Sizing starts from an empty Modifier with IntrinsicSize.Max, so the box is
                    // measured from its content rather than from fixed dimensions.
                    Modifier sizedModifier = OffsetKt.height(OffsetKt.width(Modifier$Companion.$$INSTANCE, intrinsicSize));
                    // The background is applied before then(modifier), so the caller's modifier
                    // wraps a box that is already sized and painted.
                    Modifier boxModifier = ImageKt.background_bw27NRU(sizedModifier, StbTypeKt.getAppColors(composerImpl).surface.dark, ColorKt.RectangleShape).then(modifier);
                    // Top-start alignment is the box default; the child still ends up centred
                    // because it carries its own align modifier.
                    MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, false);
                    // The 64-bit composite key is folded to an int and stored on the node only
                    // when the node is created, through init_impl.
                    int compositeKeyHash = Long.hashCode(composerImpl.compositeKeyHashCode);
                    PersistentCompositionLocalMap currentCompositionLocalScope = composerImpl.currentCompositionLocalScope();
                    Modifier materializeModifier = ZIndexModifierKt.materializeModifier(composerImpl, boxModifier);
                    LayoutNode$Companion$Constructor$1 nodeConstructor = ComposeUiNode$Companion.Constructor;
                    // The node must be started before the Updater calls. A new layout node is
                    // created while the composer is inserting, and the existing node is reused on
                    // recomposition.
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    // The measure policy, composition locals and modifier are applied through
                    // set_impl, which updates the node only when a value has changed since the
                    // last composition.
                    Updater.set_impl(composerImpl, maybeCachedBoxMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(composerImpl, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.init_impl(composerImpl, compositeKeyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composerImpl, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(composerImpl, materializeModifier, ComposeUiNode$Companion.SetModifier);
                    // The 80dp size comes from the app dimensions, and Center alignment inside the
                    // box scope places the image in the middle of the box.
                    Modifier align = BoxScopeInstance.INSTANCE.align(SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, StbTypeKt.getAppDimens(composerImpl).value80dp), Alignment$Companion.Center);
                    // The image is tinted with the secondary text and icon colour.
                    BlendModeColorFilter blendModeColorFilter = new BlendModeColorFilter(StbTypeKt.getAppColors(composerImpl).textAndIcons.secondary, 5);
                    // drawable resource id
                    LogoUrlDto logoUrlDto = new LogoUrlDto(2131231993);
                    DensityKt.ImageCoilComponent_5jETZwI(align, logoUrlDto, null, blendModeColorFilter, 0, composerImpl, 0, 52);
                    // This closes the node opened by startReusableNode; without it the composer's
                    // group structure would be unbalanced.
                    composerImpl.end(true);
                } else {
                    // When execution is skipped, the node keeps what the previous composition
                    // produced.
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                StbCatchupSkeletonKt.StbCatchupSkeleton(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 5:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                BitmapsKt.LogoImage(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 6:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                StbTvPlayerCombinedInfoEpgKt.SkeletonPlaceholder(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 7:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                StbTvPlayerCombinedInfoEpgKt.StbTvPlayerInfoEpgSkeletonCard(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 8:
                ((Integer) obj2).getClass();
                updateChangedFlags = Updater.updateChangedFlags(1);
                SQLite.StbVodDetailsCardBlocked(this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // This default branch builds the same box as case 3, so every label outside 0 to 8
            // renders that box.
            default: {
                int changed = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (composerImpl.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    Modifier modifier = this.modifier;
                    IntrinsicSize intrinsicSize = IntrinsicSize.Max;
                    Modifier sizedModifier = OffsetKt.height(OffsetKt.width(Modifier$Companion.$$INSTANCE, intrinsicSize));
                    Modifier boxModifier = ImageKt.background_bw27NRU(sizedModifier, StbTypeKt.getAppColors(composerImpl).surface.dark, ColorKt.RectangleShape).then(modifier);
                    MeasurePolicy maybeCachedBoxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.TopStart, false);
                    int compositeKeyHash = Long.hashCode(composerImpl.compositeKeyHashCode);
                    PersistentCompositionLocalMap currentCompositionLocalScope = composerImpl.currentCompositionLocalScope();
                    Modifier materializeModifier = ZIndexModifierKt.materializeModifier(composerImpl, boxModifier);
                    LayoutNode$Companion$Constructor$1 nodeConstructor = ComposeUiNode$Companion.Constructor;
                    composerImpl.startReusableNode();
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor);
                    } else {
                        composerImpl.useNode();
                    }
                    Updater.set_impl(composerImpl, maybeCachedBoxMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(composerImpl, currentCompositionLocalScope, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.init_impl(composerImpl, compositeKeyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composerImpl, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(composerImpl, materializeModifier, ComposeUiNode$Companion.SetModifier);
                    Modifier align = BoxScopeInstance.INSTANCE.align(SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, StbTypeKt.getAppDimens(composerImpl).value80dp), Alignment$Companion.Center);
                    BlendModeColorFilter blendModeColorFilter = new BlendModeColorFilter(StbTypeKt.getAppColors(composerImpl).textAndIcons.secondary, 5);
                    // drawable resource id
                    LogoUrlDto logoUrlDto = new LogoUrlDto(2131231993);
                    DensityKt.ImageCoilComponent_5jETZwI(align, logoUrlDto, null, blendModeColorFilter, 0, composerImpl, 0, 52);
                    composerImpl.end(true);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
