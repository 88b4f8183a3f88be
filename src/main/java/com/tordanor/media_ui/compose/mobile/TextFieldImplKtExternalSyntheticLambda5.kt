/*
 * One three-argument function object whose behaviour is chosen by classId. Value 0 acts as a
 * layout measure block, 1 as a composable modifier factory, 2 as a player overlay body, and any
 * other value as a no-content screen body. The single stored function is the shared input: it is a
 * Dp supplier in case 0, and in the other cases a callback that is wrapped or passed on to child
 * components. The composable cases follow the composer's protocol. They check change flags, open
 * groups or nodes, set node properties in a fixed order and close each one they opened before
 * returning.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.material3.internal.*

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.material.ColorsExternalSyntheticOutline0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.Dp
import coil3.compose.ConstraintsSizeResolverExternalSyntheticLambda0
import com.moengage.core.internal.utils.CoreUtilsExternalSyntheticLambda19
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.media_ui.cast.ChromeCastDeviceDialogKtExternalSyntheticLambda13
import com.tordanor.media_ui.compose.mobile.MobilePlayerBottomComponentKt
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import unnamed.StbVodComponentsKt

/**
 * classId is fixed at construction, so one instance always takes the same branch. The casts of p1
 * to p3 in that branch must match what the caller passes, or a ClassCastException results.
 */
public class TextFieldImplKtExternalSyntheticLambda5(
    @JvmField val function: Function0<*>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    public override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // Measures the child with the height given by the Dp supplier, or 0 when it is unspecified.
                val scope = p1 as MeasureScope;
                val measurable = p2 as Measurable;
                val ignore = p3 as Constraints;
                // The supplier is read during measurement rather than at construction, so each
                // measure pass sees its current value.
                val childY = (function.invoke() as Dp).value;
                val childX = ignore.value;
                // Example: 20dp at density 2 rounds to 40px, and constrainHeight then clamps it
                // into the incoming height bounds, so a maximum of 30px would give 30.
                val height = ConstraintsKt.constrainHeight_K40F9xA(if (Dp.equals_impl0(childY, Float.NaN)) 0 else scope.roundToPx_0680j_4(childY), childX);
                // The child is measured with a copy of the incoming constraints that carries the
                // computed height.
                val placeable = measurable.measure_BRTryo0(Constraints.`copy_Zbe2FdA$default`(ignore.value, 0, 0, height, 0, 11));
                // The layout takes the child's measured width and height. Placement of the child
                // is left to the lambda built from the placeable.
                return MeasureScope.`layout$default`(scope, placeable.width, placeable.height, ConstraintsSizeResolverExternalSyntheticLambda0(placeable, 11));
            }
            1 -> {
                // Makes the modifier clickable, calling the supplied function on click.
                val modifier = p1 as Modifier;
                val composer = p2 as Composer;
                val impl = composer as ComposerImpl;
                // Opens a replace group that impl.end(false) closes before returning. The two
                // remembered slots below are read in this fixed order, so reordering them would
                // mix up their stored values.
                impl.startReplaceGroup(784425672);
                val rememberedSource = impl.rememberedValue();
                // A stored interaction source is reused; only an empty slot sends the composer to
                // the helper for one.
                val interactionSource = (if (rememberedSource === Composer.Empty) ColorsExternalSyntheticOutline0.m(impl) else rememberedSource) as MutableInteractionSource;
                // The click lambda is rebuilt only when function differs from the last composition
                // or the slot is still empty. Otherwise the stored lambda is reused, so the
                // modifier keeps the same callback instance.
                val invalid = impl.changed(function);
                var rememberedOnClick = impl.rememberedValue();
                if (invalid || rememberedOnClick === Composer.Empty) {
                    rememberedOnClick = CoreUtilsExternalSyntheticLambda19(function, 3);
                    impl.updateRememberedValue(rememberedOnClick);
                }
                val clickableModifier = ClickableKt.clickable_O2vRcR0(modifier, interactionSource, null, true, "", null, rememberedOnClick as Function0<Unit>);
                impl.end(false);
                return clickableModifier;
            }
            2 -> {
                // Full-size overlay with a bottom row holding the live component and a player button.
                val playerState = p1 as MobilePlayerStateHandler;
                val composer = p2 as Composer;
                var flags = p3 as Int;
                // When these bits are zero, the caller has not said whether playerState changed,
                // so the composer compares it: 4 means it changed, 2 means it is the same as last
                // time.
                if ((flags and 6) == 0) {
                    flags = flags or (if ((composer as ComposerImpl).changed(playerState)) 4 else 2);
                }
                // Example: flags 18 gives 18 and 19 = 18, so nothing changed and the body may be
                // skipped; flags 20 gives 16, so the body runs.
                val changed: Boolean = (flags and 19) != 18;
                val impl = composer as ComposerImpl;
                if (impl.shouldExecute(flags and 1, changed)) {
                    val companion = Modifier.Companion;
                    // The outer box fills the screen over a dimmed surface color and stacks its
                    // children from the top start.
                    val modifier = ImageKt.background_bw27NRU(SizeKt.fillMaxSize(companion, 1.0f), StbTypeKt.getAppColors(impl).surface.opacityDark60, ColorKt.RectangleShape);
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false);
                    val keyHash = impl.compositeKeyHashCode.hashCode();
                    val localMap = impl.currentCompositionLocalScope();
                    val materialized = ZIndexModifierKt.materializeModifier(impl, modifier);
                    val constructor = ComposeUiNode.Companion.Constructor_2;
                    // Node emission order: start a reusable node, create it on first insert or
                    // reuse the existing one, then set the measure policy, locals, key hash and
                    // modifier. The matching impl.end(true) closes it after its children.
                    impl.startReusableNode();
                    if (impl.inserting) {
                        impl.createNode(constructor);
                    } else {
                        impl.useNode();
                    }
                    Updater.set_impl(impl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                    Updater.init_impl(impl, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier);
                    // The bottom row takes full width, a fixed height from the app dimension set,
                    // and start, end and bottom padding from the same set.
                    val rowModifier = SizeKt.fillMaxWidth(SizeKt.height_3ABfNKs(OffsetKt.`padding_qDBjuR0$default`(companion, StbTypeKt.getAppDimens(impl).value24dp, 0.0f, StbTypeKt.getAppDimens(impl).value16dp, StbTypeKt.getAppDimens(impl).value12dp, 2), StbTypeKt.getAppDimens(impl).value40dp), 1.0f);
                    // Aligning to bottom start places the row at the foot of the full-size box.
                    val alignedModifier = BoxScopeInstance.align(rowModifier, Alignment.Companion.BottomStart);
                    // Row children are laid out from the start and centered vertically.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.CenterVertically, impl, 48);
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode();
                    val rowLocalMap = impl.currentCompositionLocalScope();
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(impl, alignedModifier);
                    // A second node, nested in the box, holds the row. The first of the two
                    // end(true) calls below closes it.
                    impl.startReusableNode();
                    if (impl.inserting) {
                        impl.createNode(constructor);
                    } else {
                        impl.useNode();
                    }
                    Updater.set_impl(impl, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    Updater.set_impl(impl, rowLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                    ColorsExternalSyntheticOutline0.m(rowKeyHash, impl, ComposeUiNode.Companion.SetCompositeKeyHash, impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(impl, rowMaterialized, ComposeUiNode.Companion.SetModifier);
                    // Forwards the player state together with its change bits taken from flags.
                    MobilePlayerBottomComponentKt.MobilePlayerLiveComponent((flags and 14) or 0x30, impl, companion, playerState);
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // The weighted spacer takes all leftover row width, which pushes the button to
                    // the end of the row.
                    OffsetKt.Spacer(impl, LayoutWeightElement(1.0f, true));
                    // The stored function is handed to the button.
                    StbVodComponentsKt.MobilePlayerButton(companion, 2131231405, function, null, null, null, false, false, impl, 12610950, 96);
                    // Closes the row node, then the box node, matching the two startReusableNode
                    // calls.
                    impl.end(true);
                    impl.end(true);
                } else {
                    // Nothing changed and skipping is allowed, so the existing UI is kept as it
                    // is.
                    impl.skipToGroupEnd();
                }
                return Unit;
            }
            else -> {
                // Full-size "content is not available" screen.
                val composer = p2 as Composer;
                // The first argument is not read in this branch; only the composer and the flags
                // are used.
                val flags = p3 as Int;
                // Example: flags 16 gives 16 and 17 = 16, so the body may be skipped; flags 17
                // gives 17, so the body runs.
                val changed = (flags and 17) != 16;
                val impl = composer as ComposerImpl;
                if (impl.shouldExecute(flags and 1, changed)) {
                    // The box fills the screen on a background color from the app colors.
                    val modifier = ImageKt.background_bw27NRU(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), StbTypeKt.getAppColors(impl).background.constantDark, ColorKt.RectangleShape);
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false);
                    val keyHash = impl.compositeKeyHashCode.hashCode();
                    val localMap = impl.currentCompositionLocalScope();
                    val materialized = ZIndexModifierKt.materializeModifier(impl, modifier);
                    val constructor = ComposeUiNode.Companion.Constructor_2;
                    impl.startReusableNode();
                    if (impl.inserting) {
                        impl.createNode(constructor);
                    } else {
                        impl.useNode();
                    }
                    Updater.set_impl(impl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    Updater.set_impl(impl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                    Updater.init_impl(impl, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier);
                    // The callback wrapping function is rebuilt only when function changed or the
                    // slot is empty, so the screen keeps one stable callback between
                    // recompositions.
                    val invalid = impl.changed(function);
                    var rememberedCallback = impl.rememberedValue();
                    if (invalid || rememberedCallback === Composer.Empty) {
                        rememberedCallback = ChromeCastDeviceDialogKtExternalSyntheticLambda13(function, 7);
                        impl.updateRememberedValue(rememberedCallback);
                    }
                    // Shows the no-content message from the string resource and passes the
                    // remembered callback.
                    MobileButtonsKt.MobileNoContentDefault(true, rememberedCallback as Function0<Unit>, "", true, R.string.content_is_not_available, impl, 3462, 0);
                    // Closes the box node opened above.
                    impl.end(true);
                } else {
                    impl.skipToGroupEnd();
                }
                return Unit;
            }
        }
    }
}
