/*
 * Bundles six composable bodies behind one Function3: the instance's classId picks which body
 * invoke runs, and the seven slot fields carry that body's inputs, which are cast back to their
 * types on every call. Body 0 draws a top bar with a title column and up to three buttons chosen
 * by a VisibilityState. Body 1 lays out a black header over a LazyColumn. Body 2 turns one
 * RowWrapper into a horizontal row, picking item, header and click lambdas per CustomContentType.
 * Body 3 shows a text column, an OK button and a QR image refreshed by effects, body 4 forwards
 * its slots to a description text, and any other id shows a centered dialog. Every layout node is
 * opened with startReusableNode, then createNode or useNode and the Updater setters, and closed by
 * end(true), while each branch opens a replace group that end(false) closes, so starts and ends
 * must stay paired on every path.
 */
package com.tordanor.media_ui.compose.mobile.pip

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.compose.animation.core.AnimateAsStateKt
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.EasingKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.`RememberSaveableKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.AndroidImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import coil3.decode.DecodeUtils
import coil3.util.DrawableUtils
import coil3.util.MimeTypeMap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.GridPlacementStyle
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.entity.PartnerAppData
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.ResIdUtilKt
import com.tordanor.android.base_ui.common.DataTypeUiUtilsKt
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.stb.CardHelperKt
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbMinaListRowFakeFocusKt
import com.tordanor.android.error_feature.presentation.stb.compose.`StbErrorScreenKt$$ExternalSyntheticLambda20`
import com.tordanor.android.login_ui.presentation.stb.compose.StbLanguageController
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.StbMainScreenVerticalGridKt
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.`StbMainScreenVerticalGridKt$$ExternalSyntheticLambda13`
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.`StbMainScreenVerticalGridKt$$ExternalSyntheticLambda14`
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.`StbMainScreenVerticalGridKt$$ExternalSyntheticLambda6`
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.`StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.`ComposableSingletons$StbCustomModuleScreenComponentsKt`
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.`StbCustomModuleScreenComponentsKt$$ExternalSyntheticLambda16`
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$$ExternalSyntheticLambda11`
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$$ExternalSyntheticLambda6`
import com.tordanor.android.settings_ui.presentation.stb.compose.`StbSettingsAccountSettingsScreenKt$StbSettingsAccountSettingsScreen$3$1$2$1`
import com.tordanor.android.settings_ui.presentation.stb.compose.`StbSettingsAccountSettingsScreenKt$StbSettingsAccountSettingsScreen$3$1$3$1`
import com.tordanor.android.tv_ui.presentation.mobile.compose.`MobileTvScreenKt$$ExternalSyntheticLambda2`
import com.tordanor.android.tv_ui.presentation.stb.compose.`StbTvMainScreenKt$$ExternalSyntheticLambda10`
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$$ExternalSyntheticLambda19`
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbMoviesDetailsExpandedDescriptionScreenKt
import com.tordanor.media_ui.compose.`ComposePlayerViewKt$$ExternalSyntheticLambda6`
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.`MobilePipActivity$$ExternalSyntheticLambda20`
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.stb.`StbLockedComponentKt$$ExternalSyntheticLambda12`
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction
import unnamed.StbVodComponentsKt

/**
 * Several composable bodies packed into one [Function3]; [classId] selects the body that runs.
 */
class PipComponentsLambda47(
    @JvmField val slot0: Any?,
    @JvmField val slot1: Any?,
    @JvmField val slot2: Any?,
    @JvmField val slot3: Any?,
    @JvmField val slot4: Any?,
    @JvmField val slot5: Any?,
    @JvmField val slot6: Any?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Fixes classId to 1 and stores the arguments in the slot order body 1 reads: versionText goes
     * to slot2 and onItemClickListener to slot3, not in parameter order. Reordering here without
     * changing the casts in case 1 would make those casts throw ClassCastException at the first
     * composition.
     */
    constructor(
        listState: LazyListState,
        languageController: StbLanguageController,
        onItemClickListener: KFunction<*>,
        loginDomainState: LoginDomainState,
        versionText: MutableState<*>,
        mainViewRequester: FocusRequester,
        initialFocusPosition: MutableIntState,
    ) : this(
        listState,
        languageController,
        versionText,
        onItemClickListener,
        loginDomainState,
        mainViewRequester,
        initialFocusPosition,
        1,
    )

    /**
     * Fixes classId to 3 and places sourceText in slot0, onOkClick in slot1, qrState in slot2,
     * effectState in slot3, cleanupState in slot4, okRequester in slot5 and refreshCounter in
     * slot6. Case 3 casts the slots by exactly this layout, so the two must change together.
     */
    constructor(
        qrState: MutableState<*>,
        sourceText: String,
        onOkClick: KFunction<*>,
        okRequester: FocusRequester,
        refreshCounter: MutableIntState,
        effectState: MutableState<*>,
        cleanupState: MutableState<*>,
    ) : this(
        sourceText,
        onOkClick,
        qrState,
        effectState,
        cleanupState,
        okRequester,
        refreshCounter,
        3,
    )

    /**
     * The three arguments mean different things per body: scopeArg is read only by case 2 (as
     * StbVerticalRowsContentItemParams) and case 3 (as BoxWithConstraintsScopeImpl), and flagsArg
     * only by case 3 and the last branch, which use it to decide whether they may skip. Every path
     * returns Unit.
     */
    override fun invoke(scopeArg: Any?, composerArg: Any?, flagsArg: Any?): Any? {
        val companion = Modifier
        val emptyMarker = Composer.Empty
        // Any classId other than 0 to 4 falls into the else branch, so a mistyped id silently
        // draws the dialog body and casts the slots to the dialog's types.
        when (classId) {
            0 -> {
                // The slots are cast with as, so a primary-constructor call that put other types
                // in these positions fails here with ClassCastException rather than at
                // construction.
                val visibilityState = slot0 as VisibilityState
                val handler = slot1 as PipPlayerHandler
                val titleVisible = slot2 as MutableState<*>
                val title = slot3 as MutableState<*>
                val subtitle = slot4 as MutableState<*>
                val fullButtonHidden = slot5 as MutableState<*>
                val buttonDisabled = slot6 as State<*>
                val composer = composerArg as Composer
                // The row spans the full width; its first child is a weighted column for the texts
                // and the buttons follow it, each emitted only when its condition holds.
                val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                val impl = composer as ComposerImpl
                val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                val rowLocals = impl.currentCompositionLocalScope()
                val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                val nodeConstructor = ComposeUiNode.Constructor_2
                // Starts the row node: createNode runs on the first composition, when the composer
                // is inserting, and useNode reuses the existing node afterwards. This node stays
                // open until the end(true) at the bottom of case 0, so every child below is nested
                // inside it.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                // set_impl reapplies a value only when it differs from what the node holds, while
                // init_impl applies the key hash only when the node is created; the modifier is
                // applied last, after the locals it may read.
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater.set_impl(composer, rowLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                Updater.init_impl(composer, rowKeyHash, setKeyHash)
                val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                Updater.reconcile_impl(composer, deactivatedAssertion)
                val setModifier = ComposeUiNode.SetModifier
                Updater.set_impl(composer, rowMaterialized, setModifier)
                // LayoutWeightElement needs a weight above zero; with the literal 1.0 this check
                // passes, and it throws only if the weight is changed to zero or less.
                if (!(1.0f > 0.0)) {
                    InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                }
                // fill=true makes the column take all the width left after the unweighted buttons
                // are measured, so long titles shrink the text area and never push the buttons
                // out.
                val weightElement = LayoutWeightElement(1.0f, true)
                val columnModifier = OffsetKt.height(weightElement)
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Center, Alignment.Start, composer, 6)
                val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                val columnLocals = impl.currentCompositionLocalScope()
                val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                Updater.set_impl(composer, columnLocals, setLocals)
                Updater.init_impl(composer, columnKeyHash, setKeyHash)
                Updater.reconcile_impl(composer, deactivatedAssertion)
                Updater.set_impl(composer, columnMaterialized, setModifier)
                // The title block appears only while titleVisible holds true; title and subtitle
                // values are cast to String, so a null value there would throw instead of showing
                // nothing.
                if (titleVisible.value as Boolean) {
                    impl.startReplaceGroup(2023937107)
                    val titleText = title.value as String
                    MobileButtonsKt.TextTitle1B18Bold_BpUwfb0(
                        1, 0, 3072, 49,
                        StbTypeKt.getAppColors(composer).textAndIcons.primary, composer, null, null, titleText
                    )
                    // An empty subtitle is skipped: "" has length 0, so only the title is drawn
                    // and the else path opens an empty group.
                    if ((subtitle.value as String).length > 0) {
                        impl.startReplaceGroup(2024166228)
                        val subtitleText = subtitle.value as String
                        MobileButtonsKt.TextReserveR1B12Regular_BpUwfb0(
                            1, 0, 3072, 49,
                            StbTypeKt.getAppColors(composer).textAndIcons.secondary, composer, null, null,
                            subtitleText
                        )
                    } else {
                        // The empty group uses the same key as the outer else path, so every path
                        // through the title block opens exactly one group for the end(false) that
                        // follows to close.
                        impl.startReplaceGroup(2007384285)
                    }
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(2007384285)
                }
                // Closes the title group; the end(true) after it closes the weighted column node,
                // so the buttons below become siblings of the column inside the row.
                impl.end(false)
                impl.end(true)
                // The first button is drawn only in VisibilityState.Full and only while
                // fullButtonHidden is false; in any other state, or once the flag turns true, its
                // group is empty.
                if (visibilityState is VisibilityState.Full && !(fullButtonHidden.value as Boolean)) {
                    impl.startReplaceGroup(-380757093)
                    // The semantics lambda is remembered with no key, so it is built once at the
                    // first composition and reused; the click lambda is rebuilt whenever
                    // impl.changed(handler) reports a new handler instance.
                    var semanticsBlock = impl.rememberedValue()
                    if (semanticsBlock === emptyMarker) {
                        semanticsBlock = `StbLockedComponentKt$$ExternalSyntheticLambda12`(10)
                        impl.updateRememberedValue(semanticsBlock)
                    }
                    val buttonModifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                    val changed = impl.changed(handler)
                    var onClick = impl.rememberedValue()
                    if (changed || onClick === emptyMarker) {
                        onClick = `MobilePipActivity$$ExternalSyntheticLambda20`(handler, 7)
                        impl.updateRememberedValue(onClick)
                    }
                    StbVodComponentsKt.MobilePlayerButton(
                        buttonModifier, 2131231388, onClick as Function0<*>, null, null, null,
                        true, false, composer, 14183424, 32
                    )
                } else {
                    impl.startReplaceGroup(-397883353)
                }
                impl.end(false)
                // Computed once because both the second button and the cast check below depend on
                // whether the state is VisibilityState.Hide.
                val hidden = visibilityState is VisibilityState.Hide
                // Unlike the first button, this one shows in every state except Hide, including
                // Minimize. Its enabled flag is the negation of buttonDisabled, and the click
                // lambda also captures buttonDisabled, so the state is read both when drawing and
                // when clicking.
                if (!hidden) {
                    impl.startReplaceGroup(-380207246)
                    var semanticsBlock = impl.rememberedValue()
                    if (semanticsBlock === emptyMarker) {
                        semanticsBlock = `StbLockedComponentKt$$ExternalSyntheticLambda12`(11)
                        impl.updateRememberedValue(semanticsBlock)
                    }
                    val buttonModifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                    // The click lambda is keyed only on handler; a new buttonDisabled state object
                    // would not rebuild it, because the lambda holds the State reference and reads
                    // its value later.
                    val changed = impl.changed(handler)
                    var onClick = impl.rememberedValue()
                    if (changed || onClick === emptyMarker) {
                        onClick = `PipComponentsKt$$ExternalSyntheticLambda25`(handler, buttonDisabled, 1)
                        impl.updateRememberedValue(onClick)
                    }
                    StbVodComponentsKt.MobilePlayerButton(
                        buttonModifier, 2131231413, onClick as Function0<*>, null, null, null,
                        !(buttonDisabled.value as Boolean), false, composer, 12610560, 32
                    )
                } else {
                    impl.startReplaceGroup(-397883353)
                }
                impl.end(false)
                // Reached only when the bar is neither hidden nor minimized and the device check
                // reports non-Amazon; all three conditions must hold before the config is queried.
                if (!hidden && visibilityState !is VisibilityState.Minimize &&
                    !MagicDevicesUtilsProvider.utils.isAmazon()
                ) {
                    // Queried without using the result; no cast button is drawn here.
                    AppConfigProvider.config.systemProvider.isChromeCastOn()
                }
                // The close button follows titleVisible, not visibilityState, so it can appear
                // while the other buttons are hidden. Its lambda is remembered with no key and
                // keeps the handler captured at the first composition, unlike the two keyed
                // lambdas above.
                if (titleVisible.value as Boolean) {
                    impl.startReplaceGroup(-378246775)
                    var semanticsBlock = impl.rememberedValue()
                    if (semanticsBlock === emptyMarker) {
                        semanticsBlock = `StbLockedComponentKt$$ExternalSyntheticLambda12`(12)
                        impl.updateRememberedValue(semanticsBlock)
                    }
                    val buttonModifier = SemanticsModifierKt.semantics(companion, false, semanticsBlock as Function1<*, *>)
                    var onClose = impl.rememberedValue()
                    if (onClose === emptyMarker) {
                        onClose = `MobilePipActivity$$ExternalSyntheticLambda20`(handler, 8)
                        impl.updateRememberedValue(onClose)
                    }
                    StbVodComponentsKt.MobilePlayerButton(
                        buttonModifier, R.drawable.ic_redesign_close, onClose as Function0<*>,
                        null, null, null, false, false, composer, 12610944, 96
                    )
                } else {
                    impl.startReplaceGroup(-397883353)
                }
                impl.end(false)
                // Closes the row node opened at the top of case 0; it must come after every button
                // group has been closed with end(false).
                impl.end(true)
            }
            1 -> {
                // Reads the slots in the order the first secondary constructor wrote them, so
                // slot2 is versionText and slot3 is onItemClickListener.
                val listState = slot0 as LazyListState
                val languageController = slot1 as StbLanguageController
                val onItemClickListener = slot3 as KFunction<*>
                val loginDomainState = slot4 as LoginDomainState
                val versionText = slot2 as MutableState<*>
                val mainViewRequester = slot5 as FocusRequester
                val initialFocusPosition = slot6 as MutableIntState
                val composer = composerArg as Composer
                // The outer column fills all the space it is given and stacks the header box above
                // the list, with no spacing between them.
                val columnModifier = SizeKt.fillMaxSize(companion, 1.0f)
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val impl = composer as ComposerImpl
                val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                val columnLocals = impl.currentCompositionLocalScope()
                val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                val nodeConstructor = ComposeUiNode.Constructor_2
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater.set_impl(composer, columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                Updater.init_impl(composer, columnKeyHash, setKeyHash)
                val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                Updater.reconcile_impl(composer, deactivatedAssertion)
                val setModifier = ComposeUiNode.SetModifier
                Updater.set_impl(composer, columnMaterialized, setModifier)
                // The header spans the full width and 0.1324 of the available height over a black
                // rectangle; for example, with 1000 px of height the header is about 132 px tall
                // and the list gets the rest.
                val headerModifier = ImageKt.background_bw27NRU(
                    SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(companion, 1.0f), 0.1324f),
                    Color.Black,
                    ColorKt.RectangleShape
                )
                val headerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val headerKeyHash = impl.compositeKeyHashCode.hashCode()
                val headerLocals = impl.currentCompositionLocalScope()
                val headerMaterialized = ZIndexModifierKt.materializeModifier(composer, headerModifier)
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(nodeConstructor)
                } else {
                    impl.useNode()
                }
                Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
                Updater.set_impl(composer, headerLocals, setLocals)
                Updater.init_impl(composer, headerKeyHash, setKeyHash)
                Updater.reconcile_impl(composer, deactivatedAssertion)
                Updater.set_impl(composer, headerMaterialized, setModifier)
                // Aligns the title to the center of the header box; the text is looked up through
                // the localizator provided by LocalAppLocalizator, so it changes with that local's
                // engine.
                val titleModifier = BoxScopeInstance.align(companion, Alignment.Center)
                StbTypeKt.StbTextTitle1Bold_R7mKsgU(
                    (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                        .translateById(R.string.change_language),
                    StbTypeKt.getAppColors(composer).textAndIcons.primary, 0, 0, titleModifier, null, null,
                    composer, 0, 108
                )
                // Closes the header box node, so the list below becomes the outer column's second
                // child.
                impl.end(true)
                // The group wraps the composable call inside the scrollbar branch, so both
                // outcomes of the canScrollForward check occupy the same group and the slot table
                // stays aligned when the branch flips.
                impl.startReplaceGroup(-538046214)
                // The list wraps its content width, fills the height, is padded on top by
                // value10dp and forms one focus group.
                val listBaseModifier = ImageKt.focusGroup(
                    OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.fillMaxHeight(SizeKt.`wrapContentWidth$default`(companion, 3), 1.0f),
                        0.0f, StbTypeKt.getAppDimens(composer).value10dp, 0.0f, 0.0f, 13
                    )
                )
                // The scrollbar modifier is attached only while the list can still scroll forward;
                // when the last item is reached the plain modifier is used instead.
                val listModifier = if (listState.canScrollForward) {
                    listBaseModifier.then(StbTypeKt.customScrollBar_6a0pyJM(0, listState, composer, companion))
                } else {
                    listBaseModifier.then(companion)
                }
                impl.end(false)
                // Items are separated by value4dp, and value6dp pads all four sides of the list
                // content.
                val itemSpacing = Arrangement.spacedBy_0680j_4(StbTypeKt.getAppDimens(composer).value4dp)
                val value6dp = StbTypeKt.getAppDimens(composer).value6dp
                val contentPadding = PaddingValuesImpl(value6dp, value6dp, value6dp, value6dp)
                // The three changed calls are joined with or rather than a short-circuit operator,
                // so each call runs on every composition and the composer reads the same number of
                // slots each time. Only these three inputs rebuild the content lambda; new
                // versionText, mainViewRequester or initialFocusPosition objects keep the ones
                // captured earlier.
                val changed = impl.changed(languageController) or impl.changed(onItemClickListener) or
                    impl.changedInstance(loginDomainState)
                var listContent = impl.rememberedValue()
                if (changed || listContent === emptyMarker) {
                    listContent = `ComposePlayerViewKt$$ExternalSyntheticLambda6`(
                        versionText, mainViewRequester, languageController, onItemClickListener,
                        loginDomainState, initialFocusPosition, 4
                    )
                    impl.updateRememberedValue(listContent)
                }
                // The LazyColumn gets the modifier chosen above, the caller's listState, the
                // padding and the spacing; its items come entirely from the remembered content
                // lambda.
                DrawableUtils.LazyColumn(
                    listModifier, listState, contentPadding, itemSpacing, null, null, false, null,
                    listContent as Function1<*, *>, composer, 0, 488
                )
                // Closes the outer column node opened at the start of case 1.
                impl.end(true)
            }
            2 -> {
                val context = slot0 as Context
                val itemHandler = slot1 as Function3<*, *, *, *>
                val navigationItems = slot2 as NavigationItems
                val clickCallback = slot3 as KFunction<*>
                val secondCallback = slot4 as KFunction<*>
                val thirdCallback = slot5 as KFunction<*>
                val fourthCallback = slot6 as KFunction<*>
                // scopeArg holds the per-row parameters of the vertical grid; its content item
                // must be a RowWrapper or the cast throws.
                val params = scopeArg as StbVerticalRowsContentItemParams
                val composer = composerArg as Composer
                val contentItem = params.contentItem as RowWrapper
                val impl = composer as ComposerImpl
                // Reads the screen height in dp from the current Configuration; it feeds the card
                // size computation and the PartnerProduct item lambda.
                val screenHeightDp =
                    (impl.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration).screenHeightDp
                // A DpSize packs into a Long, kept in a Ref so the item lambdas created below
                // receive the holder object itself and not a copied value; the custom banner
                // branch overwrites it before the row is drawn.
                val cardSize = Ref.LongRef()
                cardSize.element = CardHelperKt.getStbCardSizeByOrientationAndSize(
                    `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(contentItem),
                    `ViewBuilder$$ExternalSyntheticOutline0`.m(contentItem),
                    contentItem.type.contentType, screenHeightDp, true,
                    `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(contentItem), context
                )
                // The type header is recomputed on every composition from the row type and the
                // context.
                val typeHeader = DataTypeUiUtilsKt.getTypeHeader(contentItem.type, context, false)
                // The default click is remembered with no key: it keeps the itemHandler and
                // contentItem of the first composition even if this row is later recomposed with
                // another item.
                var defaultClick = impl.rememberedValue()
                if (defaultClick === emptyMarker) {
                    defaultClick = `MyListScreenKt$$ExternalSyntheticLambda6`(itemHandler, contentItem, 3)
                    impl.updateRememberedValue(defaultClick)
                }
                var itemClick = defaultClick as Function2<*, *, *>
                // Starts as the negation of m_2; the custom banner and PartnerProduct branches
                // force it to false, and the other branches keep this starting value.
                var notExpanded = !`JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(contentItem)
                // Only the banner-row call at the end uses this padding; the custom banner branch
                // sets it to 0 so banner cards run edge to edge.
                var horizontalPadding = StbTypeKt.getAppDimens(impl).defaultPaddingLike168
                val contentType = contentItem.type.contentType
                val itemContent: Function8<*, *, *, *, *, *, *, *, *>
                var secondaryContent: Function6<*, *, *, *, *, *, *>?
                val regularRow: Boolean
                val bannerRow: Boolean
                val customBanner: Boolean
                // Each content type selects an item lambda, a header lambda (or null), a click
                // lambda and three row flags; every branch opens its own replace group with a
                // distinct key and closes it before the shared row call below.
                if (contentType == CustomContentType.Banner) {
                    impl.startReplaceGroup(-419194959)
                    val sourceType = contentItem.type
                    // Only a CustomBannerType source gets the custom banner path; any other Banner
                    // source falls back to the generic header and item below.
                    val bannerType = if (sourceType is CustomSourceType.CustomBannerType) {
                        sourceType
                    } else {
                        null
                    }
                    if (bannerType != null) {
                        impl.startReplaceGroup(-419070773)
                        // Custom banners replace the computed card size with value12dp by
                        // value12dp, so the banner row's height comes from value12dp, not from the
                        // screen height.
                        cardSize.element = DecodeUtils.DpSize_YgX7TsA(
                            StbTypeKt.getAppDimens(impl).value12dp,
                            StbTypeKt.getAppDimens(impl).value12dp
                        )
                        horizontalPadding = 0f
                        // Like the other remembered lambdas in this case, the banner click has no
                        // key and is created only once per composition position.
                        var bannerClick = impl.rememberedValue()
                        if (bannerClick === emptyMarker) {
                            bannerClick = `MyListScreenKt$$ExternalSyntheticLambda11`(24)
                            impl.updateRememberedValue(bannerClick)
                        }
                        itemClick = bannerClick as Function2<*, *, *>
                        var bannerHeader = impl.rememberedValue()
                        if (bannerHeader === emptyMarker) {
                            val lambda = `StbCustomModuleScreenComponentsKt$$ExternalSyntheticLambda16`(
                                bannerType, navigationItems, clickCallback, secondCallback, thirdCallback,
                                fourthCallback
                            )
                            // ComposableLambdaImpl wraps the plain lambda with a fixed key and
                            // tracking enabled, so it can be invoked as a composable body by the
                            // row.
                            val composable = ComposableLambdaImpl(1403689051, lambda, true)
                            impl.updateRememberedValue(composable)
                            bannerHeader = composable
                        }
                        secondaryContent = bannerHeader as Function6<*, *, *, *, *, *, *>
                        var bannerItem = impl.rememberedValue()
                        if (bannerItem === emptyMarker) {
                            bannerItem = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1062485301`
                            impl.updateRememberedValue(bannerItem)
                        }
                        itemContent = bannerItem as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                        // A custom banner is marked as banner and customBanner and never as a
                        // regular row; notExpanded is forced to false regardless of m_2.
                        regularRow = false
                        bannerRow = true
                        notExpanded = false
                        customBanner = true
                    } else {
                        // A Banner whose source is not a CustomBannerType is drawn as a regular
                        // row with the generic banner header and item.
                        impl.startReplaceGroup(-415303591)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_1827538190`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            content = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_491581876`
                            impl.updateRememberedValue(content)
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                        bannerRow = false
                        customBanner = false
                        regularRow = true
                    }
                    // Closes the Banner group; the non-banner branches close their own groups and
                    // then share the flag settings after the type chain.
                    impl.end(false)
                } else {
                    if (contentType == CustomContentType.LiveEvent) {
                        impl.startReplaceGroup(-414807219)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_2096284147`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            // The LiveEvent item lambda receives the card size holder, so it reads
                            // the value stored in the Ref when it runs.
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(contentItem, cardSize, 7)
                            val composable = ComposableLambdaImpl(409885927, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                    } else if (contentType == CustomContentType.Mixed) {
                        impl.startReplaceGroup(-412564865)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1757200270`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            // The Mixed item lambda captures only the content item and not the
                            // card size.
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda13`(contentItem, 1)
                            val composable = ComposableLambdaImpl(-31596952, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                    } else if (contentType == CustomContentType.PartnerProduct) {
                        impl.startReplaceGroup(-411048717)
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            // The PartnerProduct item lambda captures the screen height and card
                            // size holder, and this branch forces notExpanded to false.
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda14`(
                                contentItem, screenHeightDp, cardSize, 1
                            )
                            val composable = ComposableLambdaImpl(-473079831, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1315717391`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        impl.end(false)
                        notExpanded = false
                    } else if (contentType == CustomContentType.TvChannel) {
                        impl.startReplaceGroup(-408889133)
                        // The header is remembered but never assigned to secondaryContent; the
                        // branch ends with secondaryContent set to null, so TvChannel rows always
                        // get the fallback header.
                        var channelHeader = impl.rememberedValue()
                        if (channelHeader === emptyMarker) {
                            channelHeader = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_654265398`
                            impl.updateRememberedValue(channelHeader)
                        }
                        if (contentItem.type.placementStyle == GridPlacementStyle.KinopoiskStyle) {
                            // Queried without using the result.
                            AppConfigProvider.config.isChannelPreviewEnable()
                        }
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(cardSize, contentItem, 8)
                            val composable = ComposableLambdaImpl(-914562710, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                        secondaryContent = null
                    } else if (contentType == CustomContentType.TvShow) {
                        impl.startReplaceGroup(-406010690)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_2018643744`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        // The TvShow header is kept only for KinopoiskStyle placement; any other
                        // style clears it and the row later uses the fallback header.
                        if (contentItem.type.placementStyle != GridPlacementStyle.KinopoiskStyle) {
                            secondaryContent = null
                        }
                        // Two TvShow item variants are chosen by m_2, each remembered under its
                        // own group key, and the outer TvShow group is closed after either one.
                        if (`JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(contentItem)) {
                            impl.startReplaceGroup(-405410561)
                            var content = impl.rememberedValue()
                            if (content === emptyMarker) {
                                val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(cardSize, contentItem, 9)
                                val composable = ComposableLambdaImpl(293726064, lambda, true)
                                impl.updateRememberedValue(composable)
                                content = composable
                            }
                            itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(-404273884)
                            var content = impl.rememberedValue()
                            if (content === emptyMarker) {
                                val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(cardSize, contentItem, 10)
                                val composable = ComposableLambdaImpl(1483787975, lambda, true)
                                impl.updateRememberedValue(composable)
                                content = composable
                            }
                            itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                            impl.end(false)
                        }
                        impl.end(false)
                    } else if (contentType == CustomContentType.Vod) {
                        impl.startReplaceGroup(-401782600)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1834840673`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        // Vod follows the TvShow rule: its header survives only for KinopoiskStyle
                        // placement.
                        if (contentItem.type.placementStyle != GridPlacementStyle.KinopoiskStyle) {
                            secondaryContent = null
                        }
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(cardSize, contentItem, 11)
                            val composable = ComposableLambdaImpl(-1797528468, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                    } else if (contentType == CustomContentType.VodBundle ||
                        contentType == CustomContentType.TvShowBundle ||
                        contentType == CustomContentType.TvBundle
                    ) {
                        // The three bundle types share one branch; their header lambda captures
                        // clickCallback, and it is dropped unless the placement is KinopoiskStyle.
                        impl.startReplaceGroup(-399113283)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            val lambda = `StbTvMainScreenKt$$ExternalSyntheticLambda10`(clickCallback, 2)
                            val composable = ComposableLambdaImpl(1393357794, lambda, true)
                            impl.updateRememberedValue(composable)
                            header = composable
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        if (contentItem.type.placementStyle != GridPlacementStyle.KinopoiskStyle) {
                            secondaryContent = null
                        }
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda6`(cardSize, 1)
                            val composable = ComposableLambdaImpl(2055955949, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                    } else if (contentType == CustomContentType.MovieNight) {
                        impl.startReplaceGroup(-397429766)
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            val lambda = `StbMainScreenVerticalGridKt$$ExternalSyntheticLambda7`(contentItem, cardSize, 6)
                            val composable = ComposableLambdaImpl(1614473070, lambda, true)
                            impl.updateRememberedValue(composable)
                            content = composable
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_891697004`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        impl.end(false)
                    } else if (contentType == CustomContentType.Stub) {
                        impl.startReplaceGroup(-394801648)
                        var stubClick = impl.rememberedValue()
                        if (stubClick === emptyMarker) {
                            stubClick = `MyListScreenKt$$ExternalSyntheticLambda11`(22)
                            impl.updateRememberedValue(stubClick)
                        }
                        itemClick = stubClick as Function2<*, *, *>
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            content = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1172990191`
                            impl.updateRememberedValue(content)
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_1333179883`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(-394270928)
                        var header = impl.rememberedValue()
                        if (header === emptyMarker) {
                            header = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_1343442579`
                            impl.updateRememberedValue(header)
                        }
                        secondaryContent = header as Function6<*, *, *, *, *, *, *>
                        var otherClick = impl.rememberedValue()
                        if (otherClick === emptyMarker) {
                            otherClick = `MyListScreenKt$$ExternalSyntheticLambda11`(23)
                            impl.updateRememberedValue(otherClick)
                        }
                        itemClick = otherClick as Function2<*, *, *>
                        var content = impl.rememberedValue()
                        if (content === emptyMarker) {
                            content = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$873680199`
                            impl.updateRememberedValue(content)
                        }
                        itemContent = content as Function8<*, *, *, *, *, *, *, *, *>
                        impl.end(false)
                    }
                    // Every non-banner type is drawn as a regular row, never as a banner or custom
                    // banner.
                    customBanner = false
                    regularRow = true
                    bannerRow = false
                }
                // Three outcomes follow: Stub draws a stub row, any type other than Banner draws
                // the mina-based row, and Banner draws the base horizontal row with the banner
                // padding.
                val rowContentType = contentItem.type.contentType
                if (rowContentType is CustomContentType.Stub) {
                    impl.startReplaceGroup(-393664630)
                    StbMainScreenVerticalGridKt.StubRow_6IKkdB0(cardSize.element, params.width, impl, 0)
                    impl.end(false)
                } else if (rowContentType !is CustomContentType.Banner) {
                    impl.startReplaceGroup(-393476243)
                    val listDto = ListDto(contentItem.items)
                    val minaState = params.minaState
                    // The row height is the height part of the card size; for a custom banner this
                    // is value12dp, set in the banner branch.
                    val rowHeight = DpSize.getHeight_D9Ej5fM(cardSize.element)
                    val linkInternalState = params.linkInternalState
                    val updateSelectedRowValues = params.updateSelectedRowValues
                    // A null header, from TvChannel or from non-Kinopoisk TvShow, Vod and bundle
                    // rows, is replaced by a remembered fallback, and the empty else group keeps
                    // the group count the same on both paths.
                    if (secondaryContent == null) {
                        impl.startReplaceGroup(-392936626)
                        var fallback = impl.rememberedValue()
                        if (fallback === emptyMarker) {
                            fallback = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`_lambda$_550732722`
                            impl.updateRememberedValue(fallback)
                        }
                        secondaryContent = fallback as Function6<*, *, *, *, *, *, *>
                    } else {
                        impl.startReplaceGroup(-982507258)
                    }
                    impl.end(false)
                    // The value after params.width is fixed at 0.0f here, where the banner-row
                    // call below passes horizontalPadding; this call also receives the dimensions,
                    // the type description and the style.
                    StbMinaListRowFakeFocusKt.StbBaseMinaListFakeFocusableRow_OI9W_N0(
                        listDto, itemContent, minaState, rowHeight, typeHeader, linkInternalState,
                        updateSelectedRowValues, secondaryContent, itemClick, customBanner, notExpanded,
                        regularRow, bannerRow, params.width, 0.0f, params.dimensions,
                        contentItem.type.description, contentItem.type.style, params.verticalIndex, impl, 0, 0
                    )
                    impl.end(false)
                } else {
                    impl.startReplaceGroup(-392058954)
                    val listDto = ListDto(contentItem.items)
                    val baseState = params.baseState
                    val rowHeight = DpSize.getHeight_D9Ej5fM(cardSize.element)
                    val linkInternalState = params.linkInternalState
                    val updateSelectedRowValues = params.updateSelectedRowValues
                    // The banner path has its own fallback header, used when a banner row reaches
                    // here with no header.
                    if (secondaryContent == null) {
                        impl.startReplaceGroup(-391512114)
                        var fallback = impl.rememberedValue()
                        if (fallback === emptyMarker) {
                            fallback = `ComposableSingletons$StbCustomModuleScreenComponentsKt`.`lambda$1022452407`
                            impl.updateRememberedValue(fallback)
                        }
                        secondaryContent = fallback as Function6<*, *, *, *, *, *, *>
                    } else {
                        impl.startReplaceGroup(-982461306)
                    }
                    impl.end(false)
                    // Unlike the mina row, this call gets params.baseState instead of minaState
                    // and receives the banner horizontalPadding.
                    DrawableUtils.StbBaseHorizontalFakeFocusableRow_fHi5q4g(
                        listDto, itemContent, baseState, rowHeight, typeHeader, linkInternalState,
                        updateSelectedRowValues, secondaryContent, itemClick, customBanner, notExpanded,
                        regularRow, bannerRow, params.width, horizontalPadding, params.verticalIndex, impl, 0
                    )
                    impl.end(false)
                }
            }
            3 -> {
                // Reads the slots in the order the second secondary constructor wrote them,
                // starting with sourceText in slot0.
                val qrState = slot2 as MutableState<*>
                val sourceText = slot0 as String
                val onOkClick = slot1 as KFunction<*>
                val okRequester = slot5 as FocusRequester
                val refreshCounter = slot6 as MutableIntState
                val effectState = slot3 as MutableState<*>
                val cleanupState = slot4 as MutableState<*>
                // The BoxWithConstraints scope supplies the maximum height that sizes the QR code.
                val scope = scopeArg as BoxWithConstraintsScopeImpl
                val composer = composerArg as Composer
                var changedFlags = flagsArg as Int
                // When the caller left bits 1 and 2 clear, the body works out the scope's status
                // itself: 4 if the scope changed, 2 if it is the same instance.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or (if ((composer as ComposerImpl).changed(scope)) 4 else 2)
                }
                // Skipping is possible only when the masked flags equal 18, meaning the scope is
                // unchanged and bit 0 is clear. For example, flags 18 give 18 and 19 ANDed equal
                // to 18, so the body may skip; flags 20 give 16, so it runs.
                val shouldRun = (changedFlags and 0x13) != 18
                val impl = composer as ComposerImpl
                // shouldExecute lets the body skip only when shouldRun is false and the composer
                // allows skipping; otherwise the whole body is emitted again.
                if (impl.shouldExecute(changedFlags and 1, shouldRun)) {
                    // The QR side is the box height minus twice value72dp; for example, 400dp of
                    // height with value72dp equal to 72dp leaves 256dp. A height under 144dp makes
                    // this negative.
                    val qrSizeDp = scope.getMaxHeight_D9Ej5fM() - StbTypeKt.getAppDimens(impl).value72dp * 2.0f
                    val qrSizePx = AppDimens.getPxByDpDensity_8Feqmps(qrSizeDp, impl)
                    // The writer is remembered with no key, so one QRCodeWriter instance serves
                    // every encode on this composition position, including the one in the effect
                    // below.
                    var writerValue = impl.rememberedValue()
                    if (writerValue === emptyMarker) {
                        writerValue = QRCodeWriter()
                        impl.updateRememberedValue(writerValue)
                    }
                    val writer = writerValue as QRCodeWriter
                    var bitmapValue = impl.rememberedValue()
                    // The first bitmap is encoded only once, from the qrState text current at the
                    // first composition; later texts are encoded by the effect keyed on qrText.
                    // Any exception from encoding is logged and leaves a null bitmap, which hides
                    // the image.
                    if (bitmapValue === emptyMarker) {
                        val bitmap: Bitmap? = try {
                            val text = qrState.value as String
                            // toInt truncates the pixel size, so 672.7 px becomes a 672 by 672
                            // matrix.
                            val size = qrSizePx.toInt()
                            val matrix = writer.encode(text, BarcodeFormat.QR_CODE, size, size)
                            ResIdUtilKt.toBitmap(matrix)
                        } catch (e: Exception) {
                            SPlog.v("QR CODE", e.toString())
                            null
                        }
                        bitmapValue = Updater.`mutableStateOf$default`(bitmap)
                        impl.updateRememberedValue(bitmapValue)
                    }
                    val qrBitmap = bitmapValue as MutableState<*>
                    // The row takes 80 percent of the width and 41 percent of the height, and
                    // SpaceBetween pushes the text column and the QR box to the two ends.
                    val rowModifier = SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(companion, 0.8f), 0.41f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.CenterVertically, impl, 54)
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rowLocals = impl.currentCompositionLocalScope()
                    val rowMaterialized = ZIndexModifierKt.materializeModifier(impl, rowModifier)
                    val nodeConstructor = ComposeUiNode.Constructor_2
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(impl, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(impl, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.init_impl(impl, rowKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, deactivatedAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(impl, rowMaterialized, setModifier)
                    // The text column fills the row height and takes 40 percent of the row's
                    // width.
                    val textColumnModifier = SizeKt.fillMaxWidth(SizeKt.fillMaxHeight(companion, 1.0f), 0.4f)
                    val textColumnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Center, Alignment.Start, impl, 6)
                    val textColumnKeyHash = impl.compositeKeyHashCode.hashCode()
                    val textColumnLocals = impl.currentCompositionLocalScope()
                    val textColumnMaterialized = ZIndexModifierKt.materializeModifier(impl, textColumnModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, textColumnPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, textColumnLocals, setLocals)
                    // This call receives the key hash, its setter and the deactivation assertion,
                    // standing where init_impl and reconcile_impl are called in the other nodes.
                    `Colors$$ExternalSyntheticOutline0`.m(textColumnKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, textColumnMaterialized, setModifier)
                    val localizatorLocal = AppLocalizatorKt.LocalAppLocalizator
                    val scanTitle = (impl.consume(localizatorLocal) as AppLocalizator).engine
                        .translateById(R.string.scan_qr_open_website)
                    StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(
                        0, 0, 0, 60,
                        StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, null, null, scanTitle
                    )
                    // The hint text is padded by value24dp above and below, separating it from the
                    // title and the button.
                    val hintModifier = OffsetKt.`padding_qDBjuR0$default`(
                        companion, 0.0f,
                        StbTypeKt.getAppDimens(impl).value24dp, 0.0f, StbTypeKt.getAppDimens(impl).value24dp,
                        5
                    )
                    val secondary = StbTypeKt.getAppColors(impl).textAndIcons.secondary
                    StbTypeKt.StbTextBody1Bold_LMWNAf0(
                        (impl.consume(localizatorLocal) as AppLocalizator).engine
                            .translateById(R.string.scan_qr_code_to_account_settings),
                        secondary, 0, 0, hintModifier, null, 0, null, impl, 0, 236
                    )
                    val value72dp = `ViewBuilder$$ExternalSyntheticOutline0`.m(
                        companion,
                        StbTypeKt.getAppDimens(impl).value52dp, impl, impl
                    ).value72dp
                    // The button takes half of the text column's width; its height comes from
                    // value72dp of the object that the call above returns.
                    val buttonModifier = SizeKt.fillMaxWidth(companion, 0.5f)
                    val okText = (impl.consume(localizatorLocal) as AppLocalizator).engine.translateById(R.string.ok)
                    val buttonHeight = Dp(value72dp)
                    // The OK lambda is rebuilt only when onOkClick changes, so a new function
                    // reference reaches the button on the next composition.
                    val okChanged = impl.changed(onOkClick)
                    var onOk = impl.rememberedValue()
                    if (okChanged || onOk === emptyMarker) {
                        onOk = `MobileTvScreenKt$$ExternalSyntheticLambda2`(onOkClick, 18)
                        impl.updateRememberedValue(onOk)
                    }
                    // okRequester is handed to the button, letting other code move focus onto it.
                    StbTypeKt.CustomGradientButton_HvdBN9k(
                        buttonHeight, buttonModifier, null, okText, onOk as Function0<*>, null, null,
                        null, null, okRequester, false, null, false, false, impl, 48, 48, 63460
                    )
                    // Closes the text column node; the effects and the QR box below are emitted
                    // inside the row.
                    impl.end(true)
                    // The refresh effect is keyed on the counter's int value, so each change to
                    // refreshCounter restarts it. Its block is rebuilt when sourceText changes,
                    // but a new block alone does not restart a running effect.
                    val counterKey = refreshCounter.intValue
                    val sourceChanged = impl.changed(sourceText)
                    var refreshEffect = impl.rememberedValue()
                    if (sourceChanged || refreshEffect === emptyMarker) {
                        refreshEffect = `StbSettingsAccountSettingsScreenKt$StbSettingsAccountSettingsScreen$3$1$2$1`(
                            sourceText, refreshCounter, effectState, qrState, cleanupState, null
                        )
                        impl.updateRememberedValue(refreshEffect)
                    }
                    Updater.LaunchedEffect(impl, counterKey, refreshEffect as Function2<*, *, *>)
                    // The encode effect restarts whenever the QR text changes; its block is
                    // rebuilt when the writer instance or the pixel size changes and writes its
                    // result into qrBitmap.
                    val qrText = qrState.value as String
                    val sizeChanged = impl.changedInstance(writer) or impl.changed(qrSizePx)
                    var encodeEffect = impl.rememberedValue()
                    if (sizeChanged || encodeEffect === emptyMarker) {
                        encodeEffect = `StbSettingsAccountSettingsScreenKt$StbSettingsAccountSettingsScreen$3$1$3$1`(
                            qrSizePx, qrState, qrBitmap, writer, null
                        )
                        impl.updateRememberedValue(encodeEffect)
                    }
                    Updater.LaunchedEffect(impl, qrText, encodeEffect as Function2<*, *, *>)
                    // The disposable effect is keyed on Unit, so it starts once when this body
                    // enters composition and disposes when it leaves; its lambda captures
                    // cleanupState and refreshCounter.
                    var disposeEffect = impl.rememberedValue()
                    if (disposeEffect === emptyMarker) {
                        disposeEffect = `StbErrorScreenKt$$ExternalSyntheticLambda20`(cleanupState, refreshCounter, 5)
                        impl.updateRememberedValue(disposeEffect)
                    }
                    Updater.DisposableEffect(Unit, disposeEffect as Function1<*, *>, impl)
                    // Fade the code out while the text ends with '?'.
                    val qrAlpha = AnimateAsStateKt.animateFloatAsState(
                        if ((qrState.value as String).length > 0 &&
                            (qrState.value as String).last().toString() == "?"
                        ) 0.0f else 1.0f,
                        ArcSplineKt.`tween$default`(150, 0, EasingKt.LinearEasing, 2), "",
                        null, impl, 3072, 20
                    )
                    // The length check comes before last(), so an empty text gives alpha 1 instead
                    // of throwing; a text such as "abc?" targets 0 and fades the code out over a
                    // 150 ms linear tween.
                    val qrModifier = ClipKt.alpha(
                        SizeKt.fillMaxHeight(companion, 1.0f),
                        (qrAlpha.value as Number).toFloat()
                    )
                    val qrPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val qrKeyHash = impl.compositeKeyHashCode.hashCode()
                    val qrLocals = impl.currentCompositionLocalScope()
                    val qrMaterialized = ZIndexModifierKt.materializeModifier(impl, qrModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, qrPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, qrLocals, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(qrKeyHash, impl, setKeyHash, impl, deactivatedAssertion)
                    Updater.set_impl(impl, qrMaterialized, setModifier)
                    // The image is drawn only while qrBitmap holds a bitmap; it is clipped to
                    // corners of value20dp, and a failed encode leaves an empty group in its
                    // place.
                    if ((qrBitmap.value as Bitmap?) != null) {
                        impl.startReplaceGroup(691022620)
                        val bitmap = qrBitmap.value as Bitmap?
                        ImageKt.Image_5h_nEew(
                            AndroidImageBitmap(bitmap!!), null,
                            ClipKt.clip(
                                companion,
                                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(impl).value20dp)
                            ),
                            impl, 48, 248
                        )
                    } else {
                        impl.startReplaceGroup(683349872)
                    }
                    // Closes the image group, then the QR box node, then the row node, in the
                    // reverse order they were opened.
                    impl.end(false)
                    impl.end(true)
                    impl.end(true)
                } else {
                    // Skipping leaves every node and group of this body as it was in the previous
                    // composition.
                    impl.skipToGroupEnd()
                }
            }
            4 -> {
                // Forwards all seven slots in order; slot3 must be a Function1 and slot4 a
                // FocusRequester, and the other five must be Strings.
                val composer = composerArg as Composer
                StbMoviesDetailsExpandedDescriptionScreenKt.StbVodDetailsExpandedDescriptionTextFull(
                    slot0 as String, slot1 as String, slot2 as String, slot3 as Function1<*, *>,
                    slot4 as FocusRequester, slot5 as String, slot6 as String, composer, 3072
                )
            }
            else -> {
                // Any classId other than 0 to 4 lands here, so the slots must hold the dialog's
                // seven inputs in this order.
                val popupDto = slot0 as PopupDto
                val dialogController = slot1 as CrutchDialogController
                val dialogState = slot2 as MutableState<*>
                val playerStateHandler = slot3 as PlayerStateHandler
                val partnerAppData = slot4 as PartnerAppData
                val mediaObject = slot5 as TordanorMediaObject
                val context = slot6 as Context
                val composer = composerArg as Composer
                val changedFlags = flagsArg as Int
                // The body may skip only when the masked flags equal 16; for example, flags 16
                // allow skipping, while 17 set bit 0 and force it to run.
                val shouldRun = (changedFlags and 0x11) != 16
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(changedFlags and 1, shouldRun)) {
                    // The box fills the whole space so the dialog can be centered inside it.
                    val boxModifier = SizeKt.fillMaxSize(companion, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = impl.compositeKeyHashCode.hashCode()
                    val boxLocals = impl.currentCompositionLocalScope()
                    val boxMaterialized = ZIndexModifierKt.materializeModifier(impl, boxModifier)
                    val nodeConstructor = ComposeUiNode.Constructor_2
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(impl, boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, boxMaterialized, ComposeUiNode.SetModifier)
                    // The dismiss lambda is remembered with no key and captures the
                    // dialogController and dialogState of the first composition.
                    var dismissValue = impl.rememberedValue()
                    if (dismissValue === emptyMarker) {
                        dismissValue = `MobileMainAppScreenKt$$ExternalSyntheticLambda19`(dialogController, dialogState, 2)
                        impl.updateRememberedValue(dismissValue)
                    }
                    val onDismiss = dismissValue as Function0<*>
                    val dialogModifier = BoxScopeInstance.align(companion, Alignment.Center)
                    // The confirm lambda is also built only once, capturing six values; popupDto
                    // is not captured but passed straight to the dialog, so its changes reach the
                    // dialog on every composition.
                    var confirmValue = impl.rememberedValue()
                    if (confirmValue === emptyMarker) {
                        confirmValue = `RememberSaveableKt$$ExternalSyntheticLambda0`(
                            playerStateHandler, partnerAppData, mediaObject, context,
                            dialogController, dialogState, 5
                        )
                        impl.updateRememberedValue(confirmValue)
                    }
                    // The dialog is centered in the full-size box and gets the popup data, the
                    // dismiss action and the confirm action.
                    MimeTypeMap.MobileBaseDialogLikeComposable(
                        popupDto, onDismiss, dialogModifier, confirmValue as Function0<*>, impl,
                        3120, 0
                    )
                    // Closes the full-size box node, the only node this branch opens.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
