package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.work.impl.WorkManagerImplExtKt
import coil3.decode.DecodeUtils
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.ResIdUtilKt
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_stb.mainframe.compose.ActivityScreenKt
import com.tordanor.media_ui.cast.ChromeCastDeviceDialogClickLambda
import kotlin.jvm.internal.Ref

/**
 * Composable content and restart callbacks of the announcement screens; [id] selects which one runs.
 */
class AnnouncementsLambda(val controller: AnnouncementsController, val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The middle Int is ignored; only controller and id are kept.
     */
    constructor(controller: AnnouncementsController, unused: Int, id: Int) : this(controller, id)

    /**
     * composerArg is always cast to Composer. changedArg is only read by the content bodies (ids 0
     * and 2); the restart callbacks ignore it. Every branch returns Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (id) {
            0 -> {
                // Mobile announcements bottom sheet
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The body is skipped only when the low two bits of the changed flags equal 2 and
                // the composer allows skipping. Otherwise it runs.
                val dirty = (changed and 3) != 2
                val skipFlag = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipFlag, dirty)) {
                    val companion = Modifier.Companion
                    val rootModifier = SizeKt.fillMaxSize(companion, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val rootKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rootLocals = impl.currentCompositionLocalScope()
                    val rootMaterialized = ZIndexModifierKt.materializeModifier(impl, rootModifier)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(impl, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(impl, rootLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(impl, rootKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, deactivatedAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(impl, rootMaterialized, setModifier)
                    // The remember pattern: Composer.Empty means this slot has no value yet. The
                    // dismiss callback is created once at this position and reused on
                    // recomposition, so clickables receive the same instance.
                    var dismissValue = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (dismissValue === empty) {
                        dismissValue = MobileMainAppScreenDismissLambda(controller, 3)
                        impl.updateRememberedValue(dismissValue)
                    }
                    val dismiss = dismissValue as () -> Unit
                    // Only the top corners are rounded (24 each). The bottom corners are 0 so the
                    // sheet sits flush with the bottom edge.
                    val topCorner = 24f
                    val bottomCorner = 0f
                    // The height fraction 0.5 limits the sheet to half of the incoming maximum
                    // height, while the width fills it.
                    val panelModifier = SizeKt.fillMaxHeight(
                        SizeKt.fillMaxWidth(
                            ImageKt.background_bw27NRU(
                                ClipKt.clip(
                                    companion,
                                    RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(topCorner, topCorner, bottomCorner, bottomCorner)
                                ),
                                StbTypeKt.getAppColors(impl).surface.dark, ColorKt.RectangleShape
                            ), 1.0f
                        ), 0.5f
                    )
                    val startPadding = StbTypeKt.getAppDimens(impl).value16dp
                    val endPadding = StbTypeKt.getAppDimens(impl).value16dp
                    // The trailing mask 8 leaves the bottom padding at its default. Only start,
                    // top (20dp) and end (16dp each side) are set here.
                    val paddedPanel = OffsetKt.`padding_qDBjuR0$default`(
                        panelModifier, startPadding,
                        StbTypeKt.getAppDimens(impl).value20dp, endPadding, 0.0f, 8
                    )
                    val alignment = Alignment.BottomCenter
                    // Aligning BottomCenter inside the full-size Box pins the half-height sheet to
                    // the bottom of the screen.
                    val columnModifier = with(BoxScopeInstance) { paddedPanel.align(alignment) }
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, impl, 0)
                    val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                    val columnLocals = impl.currentCompositionLocalScope()
                    val columnMaterialized = ZIndexModifierKt.materializeModifier(impl, columnModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, columnLocals, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, columnMaterialized, setModifier)
                    // The list sits in a Ref that is handed to the effect. This pass reads it
                    // right after launching, and LaunchedEffect starts only after the composition
                    // is applied, so this pass shows the controller's current value.
                    val announcementsRef = Ref.ObjectRef<List<Announcement>?>()
                    announcementsRef.element = controller.announcement.value
                    val tokens = controller.tokens.value
                    // The effect is keyed on the announcement list, so a different list cancels
                    // the running effect and starts a new one.
                    Updater.LaunchedEffect(
                        impl, controller.announcement.value,
                        MobileAnnouncementsScreenEffect(controller, announcementsRef, null)
                    )
                    val announcements = announcementsRef.element
                    // A null list counts as 0 announcements.
                    val count = announcements?.size ?: 0
                    // The page index is remembered at this position from 0 and is not keyed on the
                    // list, so it keeps its value across recompositions.
                    val stateValue = impl.rememberedValue()
                    val pageState = (if (stateValue === empty)
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(0, impl) else stateValue) as MutableIntState
                    // Everything below needs at least one announcement. The empty branch opens and
                    // closes an empty replace group so the slot table keeps a distinct group for
                    // each branch.
                    if (!announcementsRef.element.isNullOrEmpty()) {
                        impl.startReplaceGroup(-1489339307)
                        val closeRowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        val endArrangement = Arrangement.End
                        val top = Alignment.Top
                        val closeRowPolicy = RowKt.rowMeasurePolicy(endArrangement, top, impl, 6)
                        val closeRowKeyHash = impl.compositeKeyHashCode.hashCode()
                        val closeRowLocals = impl.currentCompositionLocalScope()
                        val closeRowMaterialized = ZIndexModifierKt.materializeModifier(impl, closeRowModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, closeRowPolicy, setMeasurePolicy)
                        Updater.set_impl(impl, closeRowLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(closeRowKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                        Updater.set_impl(impl, closeRowMaterialized, setModifier)
                        var closeValue = impl.rememberedValue()
                        if (closeValue === empty) {
                            // Close and submit both wrap the same remembered dismiss callback. The
                            // second argument selects the variant, 9 here and 10 for submit.
                            closeValue = ChromeCastDeviceDialogClickLambda(dismiss, 9)
                            impl.updateRememberedValue(closeValue)
                        }
                        val closeModifier = SizeKt.size_3ABfNKs(
                            TestTagKt.testTag(
                                ClickableKt.`clickable_oSLSa3U$default`(companion, false, null, closeValue as () -> Unit, 15),
                                "announcement_close_button"
                            ),
                            StbTypeKt.getAppDimens(impl).value18dp
                        )
                        IconKt.Icon_ww6aTOc(
                            WorkManagerImplExtKt.painterResource(R.drawable.ic_redesign_close, impl, 0), null,
                            closeModifier, StbTypeKt.getAppColors(impl).textAndIcons.primary, impl,
                            Painter.`$stable` or 0x30, 0
                        )
                        // Closes the close-button Row node opened by startReusableNode above.
                        impl.end(true)
                        // The page counter stays in the layout but is hidden for a single announcement
                        val counterAlpha = if (announcementsRef.element!!.size > 1) 1.0f else 0.0f
                        // Alpha 0 hides the counter but keeps its height, so the title does not
                        // move between one and several announcements.
                        val counterRowModifier = ClipKt.alpha(SizeKt.fillMaxWidth(companion, 1.0f), counterAlpha)
                        val counterRowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, top, impl, 6)
                        val counterRowKeyHash = impl.compositeKeyHashCode.hashCode()
                        val counterRowLocals = impl.currentCompositionLocalScope()
                        val counterRowMaterialized = ZIndexModifierKt.materializeModifier(impl, counterRowModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, counterRowPolicy, setMeasurePolicy)
                        Updater.set_impl(impl, counterRowLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(counterRowKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                        Updater.set_impl(impl, counterRowMaterialized, setModifier)
                        val pageIndexState = pageState as ParcelableSnapshotMutableIntState
                        // The shown page is one-based. With index 0 and 3 announcements the text
                        // is "1/3".
                        val counterText = "${pageIndexState.intValue + 1}/$count"
                        val primary = StbTypeKt.getAppColors(impl).textAndIcons.primary
                        MobileButtonsKt.TextLabel1B16Bold_gJ8yZaw(
                            null, counterText, Color(primary), 0, 0, null, null,
                            impl, 0, 121
                        )
                        impl.end(true)
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value12dp))
                        // This index assumes the page index is within the list. The non-empty
                        // check above is what the !! relies on.
                        val subject = announcementsRef.element!![pageIndexState.intValue].subject
                        // A null subject shows an empty title instead of failing.
                        val title = subject ?: ""
                        MobileButtonsKt.TextTitle1B22Bold_BpUwfb0(
                            3, 0, 3072, 17,
                            StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, null, TextAlign(5), title
                        )
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value12dp))
                        if (!(1.0f > 0.0)) {
                            InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                        }
                        // Weight 1 with fill true makes the message take all column height left
                        // over after the header, spacers and button.
                        val weightElement = LayoutWeightElement(1.0f, true)
                        val weight = FontWeight.Normal
                        val message = announcementsRef.element!![pageIndexState.intValue].message
                        // A null message is treated as an empty string before the tokens are
                        // applied.
                        DecodeUtils.TextBodyB1Size16_VE2p6Qo(
                            weightElement,
                            ResIdUtilKt.formAnnouncementMessage(message ?: "", tokens).toString(),
                            0L, 0, 0, TextAlign(5), weight, 0, null, impl, 1572864, 412
                        )
                        // Next is shown on every page but the last, and submit only on the last.
                        // With 3 announcements, pages 0 and 1 show Next and page 2 shows submit.
                        // With one announcement, submit shows at once.
                        if (pageIndexState.intValue < count - 1) {
                            // Distinct replace-group keys for the Next and submit branches keep
                            // their remembered callbacks in separate slots.
                            impl.startReplaceGroup(-1487307908)
                            val nextModifier = TestTagKt.testTag(
                                SizeKt.fillMaxWidth(companion, 1.0f),
                                "announcement_next_button"
                            )
                            val nextText = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                                .translateById(R.string.next)
                            // The next-page callback captures count, so it is rebuilt whenever
                            // count changes. Otherwise it would keep an old count.
                            val countChanged = impl.changed(count)
                            var nextValue = impl.rememberedValue()
                            if (countChanged || nextValue === empty) {
                                // The mobile screen passes variant 1 and the tablet screen 0.
                                nextValue = MobileMainAppScreenNextPageLambda(count, pageState, 1)
                                impl.updateRememberedValue(nextValue)
                            }
                            MobileButtonsKt.BaseMobileButton_nNUN8OU(
                                nextModifier, null, nextText, nextValue as () -> Unit, null,
                                null, null, null, null, false, null, null, false, false, impl, 6, 0, 65510
                            )
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-1486749288)
                            val submitModifier = TestTagKt.testTag(
                                SizeKt.fillMaxWidth(companion, 1.0f),
                                "announcement_submit_button"
                            )
                            val submitText = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                                .translateById(R.string.i_remember_button)
                            var submitValue = impl.rememberedValue()
                            if (submitValue === empty) {
                                submitValue = ChromeCastDeviceDialogClickLambda(dismiss, 10)
                                impl.updateRememberedValue(submitValue)
                            }
                            MobileButtonsKt.BaseMobileButton_nNUN8OU(
                                submitModifier, null, submitText, submitValue as () -> Unit, null,
                                null, null, null, null, false, null, null, false, false, impl, 24582, 0, 65510
                            )
                            impl.end(false)
                        }
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(companion, StbTypeKt.getAppDimens(impl).value16dp, impl, false)
                    } else {
                        impl.startReplaceGroup(-1525142292)
                        impl.end(false)
                    }
                    // Closes the sheet Column.
                    impl.end(true)
                    // Closes the root Box.
                    impl.end(true)
                } else {
                    // Skipping keeps the previous output and remembered values of this group
                    // unchanged.
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Restart callback of the mobile announcements screen
                val composer = composerArg as Composer
                // The restart callback passes 1 through updateChangedFlags so the re-invoked
                // screen treats the call as forced rather than skippable.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                MobileMainAppScreenKt.MobileAnnouncementsScreen(controller, composer, updateChangedFlags)
                return Unit
            }
            2 -> {
                // Tablet announcements dialog
                val composer = composerArg as Composer
                val changed = changedArg as Int
                val dirty = (changed and 3) != 2
                val skipFlag = changed and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(skipFlag, dirty)) {
                    var dismissValue = impl.rememberedValue()
                    val empty = Composer.Empty
                    if (dismissValue === empty) {
                        // The tablet dismiss callback uses variant 2, where the mobile sheet uses
                        // 3.
                        dismissValue = MobileMainAppScreenDismissLambda(controller, 2)
                        impl.updateRememberedValue(dismissValue)
                    }
                    val dismiss = dismissValue as () -> Unit
                    val companion = Modifier.Companion
                    // The panel wraps its content, so its size comes from the 0.47-width rows
                    // inside and the rounded 12dp clip follows that size.
                    val panelModifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(
                            SizeKt.`wrapContentSize$default`(companion, null, 3),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(impl).value12dp)
                        ),
                        StbTypeKt.getAppColors(impl).surface.dark, ColorKt.RectangleShape
                    )
                    val topArrangement = Arrangement.Top
                    val start = Alignment.Start
                    val panelPolicy = ColumnKt.columnMeasurePolicy(topArrangement, start, impl, 0)
                    val panelKeyHash = impl.compositeKeyHashCode.hashCode()
                    val panelLocals = impl.currentCompositionLocalScope()
                    val panelMaterialized = ZIndexModifierKt.materializeModifier(impl, panelModifier)
                    val constructor = ComposeUiNode.Constructor
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(impl, panelPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(impl, panelLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(impl, panelKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, deactivatedAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(impl, panelMaterialized, setModifier)
                    // Both the close row and the content use 0.47 of the incoming maximum width,
                    // so the close icon lines up with the content's right side.
                    val closeRowBase = SizeKt.fillMaxWidth(companion, 0.47f)
                    val closeEndPadding = StbTypeKt.getAppDimens(impl).value22dp
                    // Mask 9 leaves start and bottom padding at their defaults. Only top and end
                    // get 22dp.
                    val closeRowModifier = OffsetKt.`padding_qDBjuR0$default`(
                        closeRowBase, 0.0f,
                        StbTypeKt.getAppDimens(impl).value22dp, closeEndPadding, 0.0f, 9
                    )
                    val endArrangement = Arrangement.End
                    val top = Alignment.Top
                    val closeRowPolicy = RowKt.rowMeasurePolicy(endArrangement, top, impl, 6)
                    val closeRowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val closeRowLocals = impl.currentCompositionLocalScope()
                    val closeRowMaterialized = ZIndexModifierKt.materializeModifier(impl, closeRowModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, closeRowPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, closeRowLocals, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(closeRowKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, closeRowMaterialized, setModifier)
                    var closeValue = impl.rememberedValue()
                    if (closeValue === empty) {
                        // Close uses variant 5 and submit variant 6 of the same remembered dismiss
                        // callback.
                        closeValue = ChromeCastDeviceDialogClickLambda(dismiss, 5)
                        impl.updateRememberedValue(closeValue)
                    }
                    val closeModifier = SizeKt.size_3ABfNKs(
                        TestTagKt.testTag(
                            ClickableKt.`clickable_oSLSa3U$default`(companion, false, null, closeValue as () -> Unit, 15),
                            "announcement_close_button"
                        ),
                        StbTypeKt.getAppDimens(impl).value18dp
                    )
                    IconKt.Icon_ww6aTOc(
                        WorkManagerImplExtKt.painterResource(R.drawable.ic_redesign_close, impl, 0), null,
                        closeModifier, StbTypeKt.getAppColors(impl).textAndIcons.primary, impl,
                        Painter.`$stable` or 0x30, 0
                    )
                    // Closes the close-button Row node.
                    impl.end(true)
                    val contentBase = SizeKt.`wrapContentHeight$default`(SizeKt.fillMaxWidth(companion, 0.47f), 3)
                    val contentStartPadding = StbTypeKt.getAppDimens(impl).value56dp
                    val contentEndPadding = StbTypeKt.getAppDimens(impl).value56dp
                    // Content gets 56dp at start, end and bottom and 20dp at top. Every side is
                    // passed, so no default mask is used.
                    val contentModifier = OffsetKt.padding_qDBjuR0(
                        contentBase, contentStartPadding,
                        StbTypeKt.getAppDimens(impl).value20dp, contentEndPadding,
                        StbTypeKt.getAppDimens(impl).value56dp
                    )
                    val contentPolicy = ColumnKt.columnMeasurePolicy(topArrangement, start, impl, 0)
                    val contentKeyHash = impl.compositeKeyHashCode.hashCode()
                    val contentLocals = impl.currentCompositionLocalScope()
                    val contentMaterialized = ZIndexModifierKt.materializeModifier(impl, contentModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, contentPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, contentLocals, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(contentKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, contentMaterialized, setModifier)
                    val announcementsRef = Ref.ObjectRef<List<Announcement>?>()
                    announcementsRef.element = controller.announcement.value
                    val tokens = controller.tokens.value
                    Updater.LaunchedEffect(
                        impl, controller.announcement.value,
                        TabletAnnouncementsScreenEffect(controller, announcementsRef, null)
                    )
                    val announcements = announcementsRef.element
                    // A null list counts as size 0.
                    val size: Int
                    if (announcements != null) {
                        size = announcements.size
                    } else {
                        size = 0
                    }
                    val stateValue = impl.rememberedValue()
                    // As on mobile, the page index starts at 0 and is not keyed on the list.
                    val pageState = (if (stateValue === empty)
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(0, impl) else stateValue) as MutableIntState
                    // The empty branch keeps its own empty replace group so both branches stay
                    // distinct in the slot table.
                    if (!announcementsRef.element.isNullOrEmpty()) {
                        impl.startReplaceGroup(-934501486)
                        // The page counter stays in the layout but is hidden for a single announcement
                        val counterAlpha = if (announcementsRef.element!!.size > 1) 1.0f else 0.0f
                        // Alpha 0 keeps the counter's space for a single announcement.
                        val counterRowModifier = ClipKt.alpha(SizeKt.fillMaxWidth(companion, 1.0f), counterAlpha)
                        val counterRowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, top, impl, 6)
                        val counterRowKeyHash = impl.compositeKeyHashCode.hashCode()
                        val counterRowLocals = impl.currentCompositionLocalScope()
                        val counterRowMaterialized = ZIndexModifierKt.materializeModifier(impl, counterRowModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, counterRowPolicy, setMeasurePolicy)
                        Updater.set_impl(impl, counterRowLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(counterRowKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                        Updater.set_impl(impl, counterRowMaterialized, setModifier)
                        val pageIndexState = pageState as ParcelableSnapshotMutableIntState
                        // With index 1 of 4 announcements the counter reads "2/4".
                        val counterText = "${pageIndexState.intValue + 1}/$size"
                        val primary = StbTypeKt.getAppColors(impl).textAndIcons.primary
                        MobileButtonsKt.TextLabel1B16Bold_gJ8yZaw(
                            null, counterText, Color(primary), 0, 0, null, null,
                            impl, 0, 121
                        )
                        impl.end(true)
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value12dp))
                        // The non-empty check above is what the !! relies on. The index is assumed
                        // to be inside the list.
                        val subject = announcementsRef.element!![pageIndexState.intValue].subject
                        val title = subject ?: ""
                        MobileButtonsKt.TextTitle1B22Bold_BpUwfb0(
                            3, 0, 3072, 17,
                            StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, null, TextAlign(5), title
                        )
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value12dp))
                        val weight = FontWeight.Normal
                        val message = announcementsRef.element!![pageIndexState.intValue].message
                        // Unlike the mobile sheet, the message has no weight, so the dialog height
                        // follows the text length.
                        DecodeUtils.TextBodyB1Size16_VE2p6Qo(
                            companion,
                            ResIdUtilKt.formAnnouncementMessage(message ?: "", tokens).toString(),
                            0L, 0, 0, TextAlign(5), weight, 0, null, impl, 1572870, 412
                        )
                        // A fixed 24dp gap replaces the weighted fill used on mobile before the
                        // button.
                        OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value24dp))
                        // Next is shown until the last page, and submit only on the last.
                        if (pageIndexState.intValue < size - 1) {
                            impl.startReplaceGroup(-933132216)
                            val nextModifier = TestTagKt.testTag(
                                SizeKt.fillMaxWidth(companion, 1.0f),
                                "announcement_next_button"
                            )
                            val nextText = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                                .translateById(R.string.next)
                            // The next callback captures size and is rebuilt when size changes.
                            val sizeChanged = impl.changed(size)
                            var nextValue = impl.rememberedValue()
                            if (sizeChanged || nextValue === empty) {
                                nextValue = MobileMainAppScreenNextPageLambda(size, pageState, 0)
                                impl.updateRememberedValue(nextValue)
                            }
                            MobileButtonsKt.BaseMobileButton_nNUN8OU(
                                nextModifier, null, nextText, nextValue as () -> Unit, null,
                                null, null, null, null, false, null, null, false, false, impl, 6, 0, 65510
                            )
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-932573596)
                            val submitModifier = TestTagKt.testTag(
                                SizeKt.fillMaxWidth(companion, 1.0f),
                                "announcement_submit_button"
                            )
                            val submitText = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                                .translateById(R.string.i_remember_button)
                            var submitValue = impl.rememberedValue()
                            if (submitValue === empty) {
                                submitValue = ChromeCastDeviceDialogClickLambda(dismiss, 6)
                                impl.updateRememberedValue(submitValue)
                            }
                            MobileButtonsKt.BaseMobileButton_nNUN8OU(
                                submitModifier, null, submitText, submitValue as () -> Unit, null,
                                null, null, null, null, false, null, null, false, false, impl, 24582, 0, 65510
                            )
                            impl.end(false)
                        }
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(companion, StbTypeKt.getAppDimens(impl).value16dp, impl, false)
                    } else {
                        impl.startReplaceGroup(-976432520)
                        impl.end(false)
                    }
                    // Closes the content Column.
                    impl.end(true)
                    // Closes the panel Column.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Restart callback of the tablet announcements screen
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // Forced restart of the tablet screen, the same as for the mobile one.
                MobileMainAppScreenKt.TabletAnnouncementsScreen(controller, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                // Restart callback of the STB announcements screen
                val composer = composerArg as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1)
                // Any id other than 0 to 3 ends here, so this is the restart path of the STB
                // screen.
                ActivityScreenKt.StbAnnouncementsScreen(controller, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
