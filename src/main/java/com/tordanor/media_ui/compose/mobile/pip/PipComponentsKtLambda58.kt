/*
 * Runs one of five composable lambda bodies, picked by classId, and each one reads captured, flag
 * and the receiver passed to invoke. Branch 0 shows a player on-screen button wired to a
 * PipPlayerHandler. Branches 1 and 2 return a Modifier built from remembered draw or layer blocks.
 * Branch 3 draws a section title, and the last branch lays out a column describing the catch-up
 * programme that matches an EPG item. Every branch casts its arguments to fixed types, so the
 * classId chosen at construction must match what the caller passes to invoke. Remembered values
 * live in composer slots, so each branch reads and writes them in the same order on every
 * recomposition.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.font.FontWeight

import coil3.decode.DecodeUtils
import coil3.util.DrawableUtils

import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItemKt
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.compose.stb.grids.split_sections.SplitContentSection
import com.tordanor.android.base_ui.compose.stb.modifiers.AlphaModifierKtAlphaByGridBorder111
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgChannelPreviewKtMobileEpgChannelPreviewDescription1111
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgControllerKt
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenKtLambda6
import com.tordanor.media_ui.compose.mobile.MobilePipActivityLambda20
import com.tordanor.media_ui.compose.stb.StbLockedComponentKtLambda12

/**
 * One Function3 holds several lambda bodies; invoke takes the receiver, the composer and the
 * changed bits in that order, and returns either Unit or a Modifier depending on the branch.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
public class PipComponentsKtLambda58 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    @JvmField
    public val classId: Int

    /**
     * The value captured for the chosen body; its type depends on classId (PipPlayerHandler,
     * Function0, StbFakeFocusEngine, SplitContentSection or EpgItem), and a mismatch fails with a
     * ClassCastException inside invoke. The flag field below alters the output of every body.
     */
    @JvmField
    public val captured: Any?

    @JvmField
    public val flag: Boolean

    /**
     * Both constructors set the same three fields and differ only in argument order, so callers
     * can pass the boolean either first or second.
     */
    public constructor(captured: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.captured = captured
        this.flag = flag
    }

    public constructor(flag: Boolean, captured: Any?, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.captured = captured
    }

    /**
     * Dispatches on classId. The Unit-returning bodies read changedArg as an Int of Compose change
     * bits and use it to skip work when their inputs are unchanged; branches 1 and 2 ignore it.
     */
    override fun invoke(
        receiver: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                val handler = captured as PipPlayerHandler
                val visible = receiver as Boolean
                val composer = composerArg as Composer
                var dirty = changedArg as Int
                // When bits 1-2 are clear, the caller has not said whether visible changed, so the
                // composer is asked: 4 means changed and 2 means the same.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if ((composer as ComposerImpl).changed(visible)) 4 else 2
                }
                // The body is skipped only when the masked bits equal 18. For example, incoming 16
                // with an unchanged visible gives 16 or 2 = 18, so it skips to the group end;
                // incoming 0 gives 2, so it runs.
                val execute = (dirty and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(dirty and 1, execute)) {
                    val companion = Modifier
                    // The button path runs only when visible is true and flag is false; any other
                    // combination takes the else group, which passes the 48dp app dimension on.
                    if (visible && !flag) {
                        impl.startReplaceGroup(1032736573)
                        // The semantics block and the click lambda are created only while their
                        // slot still holds Composer.Empty, so they are built once and then reused
                        // on every later recomposition.
                        var semanticsBlock = impl.rememberedValue()
                        val empty = Composer.Empty
                        if (semanticsBlock === empty) {
                            semanticsBlock = StbLockedComponentKtLambda12(9)
                            impl.updateRememberedValue(semanticsBlock)
                        }
                        val modifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                        var onClick = impl.rememberedValue()
                        if (onClick === empty) {
                            onClick = MobilePipActivityLambda20(handler, 6)
                            impl.updateRememberedValue(onClick)
                        }
                        DrawableUtils.MobilePlayerBaseOnScreenButton_pWqTlbw(
                            modifier, onClick as Function0<*>, 2131231390,
                            true, 0.0f, 0.0f, 0L, impl, 3120, 112,
                        )
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(1033160591)
                        `ViewBuilder$$ExternalSyntheticOutline0`.`m$1`(
                            companion,
                            StbTypeKt.getAppDimens(impl).value48dp, impl, false,
                        )
                    }
                } else {
                    // Nothing relevant changed, so the composer keeps the output this group
                    // produced last time.
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val function = captured as Function0<*>
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-196777734)
                // The handle colour comes from the nearest LocalTextSelectionColors provider.
                val handleColor = (impl.consume(TextSelectionColorsKt.LocalTextSelectionColors) as TextSelectionColors).handleColor
                val colorOrFunctionChanged = impl.changed(handleColor) or impl.changed(function)
                // The draw block is rebuilt when the handle colour, the captured function or flag
                // changes, and on first composition. Otherwise the stored instance is passed
                // again, so drawWithCache sees the same block.
                val invalid = colorOrFunctionChanged or impl.changed(flag)
                var drawBlock = impl.rememberedValue()
                if (invalid || drawBlock === Composer.Empty) {
                    drawBlock = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda9`(handleColor, function, flag)
                    impl.updateRememberedValue(drawBlock)
                }
                val result = ClipKt.drawWithCache(modifier, drawBlock as Function1<*, *>)
                impl.end(false)
                return result
            }
            2 -> {
                val engine = captured as StbFakeFocusEngine
                val modifier = receiver as Modifier
                val composer = composerArg as Composer
                val impl = composer as ComposerImpl
                impl.startReplaceGroup(-917154872)
                // A remembered boolean state, starting at false, feeds a derived state; both are
                // created once and survive recomposition.
                var flagStateValue = impl.rememberedValue()
                val empty = Composer.Empty
                if (flagStateValue === empty) {
                    flagStateValue = Updater.`mutableStateOf$default`(false)
                    impl.updateRememberedValue(flagStateValue)
                }
                val flagState = flagStateValue as MutableState<*>
                var derivedValue = impl.rememberedValue()
                if (derivedValue === empty) {
                    derivedValue = Updater.derivedStateOf(StbEpgScreenKtLambda6(flagState, 5))
                    impl.updateRememberedValue(derivedValue)
                }
                val derivedState = derivedValue as State<*>
                val unit = Unit
                // The effect block is rebuilt when engine or flag changes. The LaunchedEffect,
                // however, is keyed on Unit, so its coroutine starts once when this enters
                // composition and is cancelled when it leaves.
                val invalid = impl.changed(engine) or impl.changed(flag)
                var effect = impl.rememberedValue()
                if (invalid || effect === empty) {
                    effect = AlphaModifierKtAlphaByGridBorder111(flagState, engine, null, flag)
                    impl.updateRememberedValue(effect)
                }
                Updater.LaunchedEffect(impl, unit, effect as Function2<*, *, *>)
                var layerBlock = impl.rememberedValue()
                // The layer block is created once around the derived state, so graphicsLayer gets
                // the same block instance on every recomposition.
                if (layerBlock === empty) {
                    layerBlock = PipComponentsKtLambda0(derivedState, 10)
                    impl.updateRememberedValue(layerBlock)
                }
                val result = ColorKt.graphicsLayer(modifier, layerBlock as Function1<*, *>)
                impl.end(false)
                return result
            }
            3 -> {
                val section = captured as SplitContentSection
                val composer = composerArg as Composer
                val dirty = changedArg as Int
                // This body ignores the receiver and checks only bits 0 and 4. An incoming value
                // of 16 skips; 17 or 0 runs.
                val execute = (dirty and 0x11) != 16
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(dirty and 1, execute)) {
                    val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    val topPadding: Float
                    // With flag set, the title is pushed down by the 24dp app dimension; without
                    // it the top padding is 0, though an empty replace group with its own key is
                    // still opened and closed.
                    if (flag) {
                        impl.startReplaceGroup(-1396518644)
                        topPadding = StbTypeKt.getAppDimens(impl).value24dp
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-1396518107)
                        impl.end(false)
                        topPadding = 0f
                    }
                    // The mask 13 (1+4+8) marks start, end and bottom as defaults, so only the top
                    // padding given here applies.
                    val paddedModifier = OffsetKt.`padding_qDBjuR0$default`(modifier, 0.0f, topPadding, 0.0f, 0.0f, 13)
                    val title = section.title
                    MobileButtonsKt.TextTitle1B18Bold_BpUwfb0(
                        0, 0, 0, 56,
                        StbTypeKt.getAppColors(impl).textAndIcons.constantLight, impl, paddedModifier, null, title,
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Builds a column node by hand: the measure policy stacks children top to bottom,
                // aligned to the start, and the node spans the full width.
                val item = captured as EpgItem
                val currentItem = receiver as EpgItem
                val composer = composerArg as Composer
                val companion = Modifier
                val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                val measurePolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.Start, composer, 0,
                )
                val impl = composer as ComposerImpl
                // The key hash, the current composition locals and the materialized modifier are
                // gathered first and then applied to the node. createNode runs only while
                // inserting; otherwise the existing node is reused.
                val keyHash = impl.compositeKeyHashCode.hashCode()
                val localMap = impl.currentCompositionLocalScope()
                val materializedModifier = ZIndexModifierKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                Updater.init_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                val controller = impl.consume(MobileEpgControllerKt.LocalMobileEpgController) as MobileEpgController
                // The programme state is seeded once with the catch-up programme matching the
                // controller's current time. After that, this code passes the state only to the
                // launched effect.
                var programmeValue = impl.rememberedValue()
                val empty = Composer.Empty
                if (programmeValue === empty) {
                    programmeValue = Updater.`mutableStateOf$default`(
                        EpgItemKt.getCurrentSmartCatchupProgramByTime(
                            currentItem,
                            (controller.currentTimeStateFlow.value as Number).toLong(),
                        ),
                    )
                    impl.updateRememberedValue(programmeValue)
                }
                val state = programmeValue as MutableState<*>
                // The effect block is rebuilt when the controller or the captured item changes.
                // The LaunchedEffect is keyed on the receiver item, so its coroutine restarts only
                // when currentItem changes.
                val invalid = impl.changedInstance(controller) or impl.changedInstance(item)
                var effect = impl.rememberedValue()
                if (invalid || effect === empty) {
                    effect = MobileEpgChannelPreviewKtMobileEpgChannelPreviewDescription1111(
                        controller, item,
                        state, null,
                    )
                    impl.updateRememberedValue(effect)
                }
                Updater.LaunchedEffect(composer, currentItem, effect as Function2<*, *, *>)
                // If the programme or its title is null, the localized no_program_data string is
                // used instead, inside its own replace group.
                val current = state.value as SmartCatchUpProgrammeItem?
                var title: String? = current?.epgProgramme?.title
                if (title == null) {
                    impl.startReplaceGroup(-245416801)
                    title = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                        .translateById(R.string.no_program_data)
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(-245419498)
                    impl.end(false)
                }
                val primary = StbTypeKt.getAppColors(composer).textAndIcons.primary
                MobileButtonsKt.TextTitle1B22Bold_BpUwfb0(
                    if (flag) 2 else 1, 0, 0, 49, primary, composer, null, null,
                    title,
                )
                OffsetKt.Spacer(
                    composer,
                    SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(composer).value12dp),
                )
                val timeText: String
                // Times come from the programme's start and stop millis, each defaulting to 0 when
                // the programme inside the item is missing; with no item at all, the label shows a
                // single space.
                if (state.value as SmartCatchUpProgrammeItem? != null) {
                    val startMillis = (state.value as SmartCatchUpProgrammeItem?)?.epgProgramme?.startMillis ?: 0L
                    val stopMillis = (state.value as SmartCatchUpProgrammeItem?)?.epgProgramme?.stopMillis ?: 0L
                    timeText = DateFormatUtilsProvider.getUtils().formProgrammeTimeString(startMillis, stopMillis)
                } else {
                    timeText = " "
                }
                MobileButtonsKt.TextLabel1B14Regular_BpUwfb0(
                    0, 0, 0,
                    StbTypeKt.getAppColors(composer).textAndIcons.secondary, composer, null, timeText,
                )
                OffsetKt.Spacer(
                    composer,
                    SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(composer).value8dp),
                )
                // A missing description shows as empty text. With flag set, up to 5 lines are
                // allowed instead of 3.
                val description = (state.value as SmartCatchUpProgrammeItem?)?.epgProgramme?.description
                val descriptionText = description ?: ""
                val maxLines = if (flag) 5 else 3
                val weight = FontWeight.Normal
                DecodeUtils.TextBodyB1Size16_VE2p6Qo(
                    null, descriptionText,
                    StbTypeKt.getAppColors(composer).textAndIcons.primary, maxLines, 0, null, weight, 0, null,
                    composer, 1572864, 433,
                )
                // Closes the node that startReusableNode opened.
                impl.end(true)
                return Unit
            }
        }
    }
}
