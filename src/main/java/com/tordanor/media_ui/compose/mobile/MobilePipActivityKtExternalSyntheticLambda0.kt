/*
 * Renders one of five Compose UI blocks from a few captured values and one Boolean, with the block
 * chosen by the integer id fixed at construction. Id 0 draws a row for a NotificationDTO held in a
 * MutableState, with an optional icon and translated text. Id 1 draws a TabFeature as a TextButton
 * with a thin bar beneath it; its label is a nested instance of this same class built with id 2,
 * which is handed a listener created over the remembered size state that later sizes and offsets
 * the bar. Id 3 switches an async image scope between its loaded content and an optional
 * placeholder. Any other id, built as 4, draws an EPG channel cell with logo or locked cover,
 * payment state, ACL mark and channel number. Every block relies on the composer's positional slot
 * order, so the sequence of remember, group start and group end calls inside a block must stay as
 * it is.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Context
import androidx.compose.animation.CrossfadeKt
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.`OffsetKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.`TextFieldCursorKt$$ExternalSyntheticLambda0`
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.`ContentScale$Companion`
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.IntSize
import androidx.room.util.`TableInfo$$ExternalSyntheticOutline0`
import androidx.tracing.Trace
import androidx.work.impl.WorkManagerImplExtKt
import coil3.compose.RealSubcomposeAsyncImageScope
import coil3.compose.SubcomposeAsyncImageKt
import coil3.decode.DecodeUtils
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.rtt.internal.`Evaluator$$ExternalSyntheticLambda4`
import com.tordanor.android.`StartActivityKt$$ExternalSyntheticLambda5`
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.LocalItemUpdaterKt
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.ContentPreviewHelperKt
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.`CustomTopBarComponentKt$$ExternalSyntheticLambda3`
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.`CustomTopBarComponentKt$$ExternalSyntheticLambda4`
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.`CustomTopBarComponentKt$CustomTopBarTab$1$2$1`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridItemsKt$MobileChannelCell$3$1$1$1`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgPreviewKt$$ExternalSyntheticLambda4`
import kotlin.reflect.KFunction

/**
 * Acts as a three-argument composable function: invoke gets an optional receiver scope, the
 * ComposerImpl and the Int change flags. The four captured slots are untyped, so each case casts
 * them back to the types its constructor stored.
 */
public class MobilePipActivityKtExternalSyntheticLambda0(
    first: Any?,
    second: Any?,
    flag: Boolean,
    third: Any?,
    classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies invoke runs.
    @JvmField
    public val `$r8$classId`: Int = classId
    /**
     * First captured value, such as the Modifier for ids 0 and 3, the TabFeature for id 1, the
     * Context for id 2 and the content padding for id 4.
     */
    @JvmField
    public val `f$0`: Any? = first
    /**
     * Fourth captured value, read as the AppLocalizator for id 0, the click KFunction for id 1,
     * the size listener for id 2, the nullable placeholder for id 3 and the EpgItem for id 4.
     */
    @JvmField
    public val `f$3`: Any? = third
    /**
     * Second captured value, such as a MutableState for ids 0 and 4, the Context for id 1, the
     * TabFeature for id 2 and the ContentScale for id 3.
     */
    @JvmField
    public val `f$1`: Any? = second
    /**
     * Boolean read by every case: it picks the layout variant for ids 0, 3 and 4, and means the
     * tab is selected for ids 1 and 2.
     */
    @JvmField
    public val `f$2`: Boolean = flag

    /**
     * Reorders the arguments into the primary slots for the EPG cell: contentPadding goes to f$0,
     * state to f$1, flag to f$2 and item to f$3, with id 4, which falls into the else branch of
     * invoke.
     */
    public constructor(
        contentPadding: PaddingValuesImpl,
        item: EpgItem,
        state: MutableState<*>,
        flag: Boolean
    ) : this(contentPadding, state, flag, item, 4)

    /**
     * Maps tab arguments to the slots case 1 reads: feature to f$0, context to f$1, flag to f$2
     * and the click function to f$3, with id 1.
     */
    public constructor(
        feature: TabFeature,
        flag: Boolean,
        context: Context,
        function: KFunction<*>
    ) : this(feature, context, flag, function, 1)

    /**
     * Maps image arguments to the slots case 3 reads: modifier to f$0, scale to f$1, flag to f$2
     * and the optional placeholder to f$3, with id 3.
     */
    public constructor(
        flag: Boolean,
        modifier: Modifier,
        scale: ContentScale,
        function: Function2<*, *, *>?
    ) : this(modifier, scale, flag, function, 3)

    /**
     * The casts below are unchecked because captured values are stored as Any?; passing a value of
     * the wrong type to a constructor fails only here, at composition time, with a
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = BoxScopeInstance.INSTANCE
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val flag = `f$2`
        // rememberedValue returns this sentinel on first composition, so every remember block
        // below compares against it by identity to decide whether to create and store a value.
        val empty = `Composer$Companion`.Empty
        val captured1 = `f$1`
        val captured3 = `f$3`
        val captured0 = `f$0`
        // Remembered slots are read in call order, so within a case the order of rememberedValue
        // calls must stay fixed or recomposition would hand stored values to the wrong variables.
        when (`$r8$classId`) {
            // Case 0 is built through the primary constructor with f$0 as the row Modifier, f$1
            // the notification state and f$3 the localizator; it reads no change flags and always
            // recomposes its body.
            0 -> {
                val modifier = captured0 as Modifier
                val notificationState = captured1 as MutableState<*>
                val localizator = captured3 as AppLocalizator
                val notification = notificationState.value as NotificationDTO?
                val composer = composerArg as ComposerImpl
                // The effect block is created once and stored; the LaunchedEffect below restarts
                // it whenever the notification value changes, because that value is its key.
                var launchedBlock = composer.rememberedValue()
                if (launchedBlock === empty) {
                    launchedBlock = `MobilePipActivityKt$PipNotification$2$2$1$1`(notificationState, null)
                    composer.updateRememberedValue(launchedBlock)
                }
                Updater.LaunchedEffect(composer, notification, launchedBlock as Function2<*, *, *>)
                // Remembered once and paired with the Unit key below, so the pointer input
                // coroutine is not restarted across recompositions.
                var pointerHandler = composer.rememberedValue()
                if (pointerHandler === empty) {
                    pointerHandler = `MobilePipActivityKt$PipNotification$2$2$2$1`(notificationState)
                    composer.updateRememberedValue(pointerHandler)
                }
                val rowModifier = SuspendingPointerInputFilterKt.pointerInput(
                    modifier, Unit, pointerHandler as PointerInputEventHandler
                )
                val centerVertically = `Alignment$Companion`.CenterVertically
                // Row children start at the left edge and are centred vertically.
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalScope()
                val rowMaterialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                val constructor = `ComposeUiNode$Companion`.Constructor_2
                // Each layout node follows the same protocol: create a node while inserting, reuse
                // it otherwise, then apply measure policy, composition locals, key hash and
                // materialized modifier; the node stays open until a matching end(true).
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                Updater.set_impl(composer, rowLocals, setLocals)
                val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                Updater.init_impl(composer, rowKeyHash, setKeyHash)
                val deactivatedAssertion = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                Updater.reconcile_impl(composer, deactivatedAssertion)
                val setModifier = `ComposeUiNode$Companion`.SetModifier
                Updater.set_impl(composer, rowMaterialized, setModifier)
                // Re-reads the state after the effect and pointer setup, so content is chosen from
                // the current value.
                val current = notificationState.value as NotificationDTO?
                if (current == null) {
                    composer.startReplaceGroup(1609874471)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1609874472)
                    // With the flag set, icon and text each sit in a 24dp-tall box of wrapped
                    // width with a 16dp spacer between; without it, the icon is followed by a 12dp
                    // helper call and smaller body text.
                    if (flag) {
                        composer.startReplaceGroup(517197685)
                        val iconBoxModifier = SizeKt.height_3ABfNKs(
                            SizeKt.`wrapContentWidth$default`(companion, 3),
                            StbTypeKt.getAppDimens(composer).value24dp
                        )
                        val center = `Alignment$Companion`.Center
                        val iconBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                        val iconBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val iconBoxLocals = composer.currentCompositionLocalScope()
                        val iconBoxMaterialized = ZIndexModifierKt.materializeModifier(composer, iconBoxModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, iconBoxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, iconBoxLocals, setLocals)
                        // Passes the same key hash, key-hash setter and deactivation assertion
                        // that the row node gives to init_impl and reconcile_impl.
                        `Colors$$ExternalSyntheticOutline0`.m(
                            iconBoxKeyHash, composer, setKeyHash, composer, deactivatedAssertion
                        )
                        Updater.set_impl(composer, iconBoxMaterialized, setModifier)
                        val icon = current.icon
                        // A null icon opens an empty group so the box keeps a stable group
                        // structure whether or not an icon is drawn.
                        if (icon == null) {
                            composer.startReplaceGroup(1242796624)
                        } else {
                            composer.startReplaceGroup(1242796625)
                            // The icon field is converted to an Int and used directly as the
                            // drawable resource id for painterResource.
                            val iconRes = icon.toInt()
                            val iconModifier = SizeKt.size_3ABfNKs(
                                companion, StbTypeKt.getAppDimens(composer).value18dp
                            )
                            val tint = StbTypeKt.getAppColors(composer).textAndIcons.constantDark
                            IconKt.Icon_ww6aTOc_2(
                                WorkManagerImplExtKt.painterResource(iconRes, composer, 0), null,
                                iconModifier, tint, composer, Painter.`$stable` or 0x30, 0
                            )
                        }
                        // This end closes whichever icon group was opened above, for both the null
                        // and non-null branch.
                        composer.end(false)
                        // Closes the icon box node opened with startReusableNode.
                        composer.end(true)
                        OffsetKt.Spacer(
                            composer,
                            SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composer).value16dp)
                        )
                        val textBoxModifier = SizeKt.height_3ABfNKs(
                            SizeKt.`wrapContentWidth$default`(companion, 3),
                            StbTypeKt.getAppDimens(composer).value24dp
                        )
                        val textBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                        val textBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val textBoxLocals = composer.currentCompositionLocalScope()
                        val textBoxMaterialized = ZIndexModifierKt.materializeModifier(composer, textBoxModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, textBoxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, textBoxLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(
                            textBoxKeyHash, composer, setKeyHash, composer, deactivatedAssertion
                        )
                        Updater.set_impl(composer, textBoxMaterialized, setModifier)
                        val textResId = current.textResId
                        // Text is looked up by resource id through the localizator engine, so the
                        // DTO carries an id rather than display text.
                        val text = localizator.engine.translateById(textResId)
                        MobileButtonsKt.TextTitle1B16Bold_BpUwfb0(
                            0, 0, 0, 57, StbTypeKt.getAppColors(composer).textAndIcons.tertiary,
                            composer, null, null, text
                        )
                        composer.end(true)
                        // Closes the flag-true replace group; the next end closes the non-null
                        // notification group.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(518595599)
                        val icon = current.icon
                        if (icon == null) {
                            // Without an icon, the text is the only child of the row.
                            composer.startReplaceGroup(518624893)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(518624894)
                            val iconRes = icon.toInt()
                            val iconModifier = SizeKt.size_3ABfNKs(
                                companion, StbTypeKt.getAppDimens(composer).value18dp
                            )
                            val tint = StbTypeKt.getAppColors(composer).textAndIcons.constantDark
                            IconKt.Icon_ww6aTOc_2(
                                WorkManagerImplExtKt.painterResource(iconRes, composer, 0), null,
                                iconModifier, tint, composer, Painter.`$stable` or 0x30, 0
                            )
                            `ViewBuilder$$ExternalSyntheticOutline0`.m(
                                companion, StbTypeKt.getAppDimens(composer).value12dp, composer, false
                            )
                        }
                        val textResId = current.textResId
                        DecodeUtils.TextBodyB1Size14_VE2p6Qo(
                            null, localizator.engine.translateById(textResId),
                            StbTypeKt.getAppColors(composer).textAndIcons.tertiary, 2, 0, null, null, 0, null,
                            composer, 3072, 497
                        )
                        composer.end(false)
                    }
                    composer.end(false)
                }
                // Closes the row node, matching the startReusableNode at the top of this case.
                composer.end(true)
            }
            // Case 1 composes inside a BoxWithConstraints scope, taken from the receiver.
            1 -> {
                val feature = captured0 as TabFeature
                val context = captured1 as Context
                val onClickFunction = captured3 as KFunction<*>
                val constraintsScope = receiver as BoxWithConstraintsScopeImpl
                val composer = composerArg as ComposerImpl
                var changed = changedArg as Int
                // If the caller left the receiver's change bits unset, they are computed here: 4
                // when the scope changed, 2 when it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(constraintsScope)) 4 else 2
                }
                // The body runs only when shouldExecute allows it; otherwise skipToGroupEnd keeps
                // the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // tabSize starts as null and holds an IntSize once one is stored; the bar
                    // below treats null as zero width and height.
                    var sizeValue = composer.rememberedValue()
                    if (sizeValue === empty) {
                        sizeValue = Updater.`mutableStateOf$default`(null)
                        composer.updateRememberedValue(sizeValue)
                    }
                    val tabSize = sizeValue as MutableState<*>
                    var indicatorValue = composer.rememberedValue()
                    if (indicatorValue === empty) {
                        // indicatorState starts at 0 and is shared by the disposable block, the
                        // selection effect and the graphics layer block, all created over it.
                        indicatorValue = ParcelableSnapshotMutableFloatState(0.0f)
                        composer.updateRememberedValue(indicatorValue)
                    }
                    val indicatorState = indicatorValue as MutableFloatState
                    var sizeListenerValue = composer.rememberedValue()
                    if (sizeListenerValue === empty) {
                        // The listener is created once over tabSize and passed to the label
                        // instance below, which attaches it through onSizeChanged.
                        sizeListenerValue = `StartActivityKt$$ExternalSyntheticLambda5`(tabSize, 16)
                        composer.updateRememberedValue(sizeListenerValue)
                    }
                    val sizeListener = sizeListenerValue as Function1<*, *>
                    var disposableBlock = composer.rememberedValue()
                    if (disposableBlock === empty) {
                        disposableBlock = `CustomTopBarComponentKt$$ExternalSyntheticLambda3`(indicatorState, 0)
                        composer.updateRememberedValue(disposableBlock)
                    }
                    // Keyed on feature, so the disposable block is disposed and rerun when a
                    // different TabFeature is shown.
                    Updater.DisposableEffect(feature, disposableBlock as Function1<*, *>, composer)
                    val size = tabSize.value as IntSize?
                    val selected = `f$2`
                    // The selection effect is rebuilt when the selected flag changes, and the
                    // LaunchedEffect restarts when either the size or the selected flag changes.
                    val selectedChanged = composer.changed(selected)
                    var selectionEffect = composer.rememberedValue()
                    if (selectedChanged || selectionEffect === empty) {
                        selectionEffect = `CustomTopBarComponentKt$CustomTopBarTab$1$2$1`(selected, indicatorState, null)
                        composer.updateRememberedValue(selectionEffect)
                    }
                    Updater.LaunchedEffect(size, selected, selectionEffect as Function2<*, *, *>, composer)
                    val padding8dp = StbTypeKt.getAppDimens(composer).value8dp
                    // The same 8dp value is used on all four sides of the button content.
                    val contentPadding = PaddingValuesImpl(padding8dp, padding8dp, padding8dp, padding8dp)
                    // onClick is rebuilt when the feature or context instance or the click
                    // function changes, so the stored lambda never holds stale captures.
                    val clickChanged = composer.changedInstance(feature) or composer.changedInstance(context) or
                        composer.changed(onClickFunction)
                    var onClick = composer.rememberedValue()
                    if (clickChanged || onClick === empty) {
                        onClick = `CustomTopBarComponentKt$$ExternalSyntheticLambda4`(feature, context, onClickFunction, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button label is a new instance of this class with id 2; the primary
                    // constructor puts context in f$0, feature in f$1, selected in f$2 and the
                    // listener in f$3, the order case 2 reads them.
                    val buttonContent = Thread_jvmKt.rememberComposableLambda(
                        307467943,
                        MobilePipActivityKtExternalSyntheticLambda0(context, feature, selected, sizeListener, 2),
                        composer
                    )
                    CardKt.TextButton(
                        onClick as Function0<*>, companion, false, null, null, contentPadding, buttonContent,
                        composer, 805306416, 380
                    )
                    val localDensity = CompositionLocalsKt.LocalDensity
                    val density = composer.consume(localDensity) as Density
                    val appDimens = StbTypeKt.getAppDimens(composer)
                    val center = `Alignment$Companion`.Center
                    val alignedModifier = boxScope.align(companion, center)
                    val heightSize = tabSize.value as IntSize?
                    val heightPx = if (heightSize != null) (heightSize.packedValue and 0xffffffffL).toInt().toFloat() else 0f
                    // Only the top padding is set: the measured height converted to dp plus 10dp,
                    // which places the bar below the label.
                    val indicatorOffsetModifier = OffsetKt.`padding_qDBjuR0$default`(
                        alignedModifier, 0.0f,
                        AppDimens.getDpByPxForNavBar_chRvn1I(heightPx, density) + appDimens.value10dp, 0.0f, 0.0f, 13
                    )
                    var layerBlock = composer.rememberedValue()
                    if (layerBlock === empty) {
                        layerBlock = `CustomTopBarComponentKt$$ExternalSyntheticLambda3`(indicatorState, 1)
                        composer.updateRememberedValue(layerBlock)
                    }
                    // The graphics layer block is the second lambda built over indicatorState, so
                    // indicator changes apply at layer level without rebuilding the box.
                    val layerModifier = ColorKt.graphicsLayer(indicatorOffsetModifier, layerBlock as Function1<*, *>)
                    // Box node holding the bar; it follows the same node protocol as above and is
                    // closed by the end(true) after the bar.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, layerModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor_2
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.init_impl(composer, boxKeyHash, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, boxMaterialized, `ComposeUiNode$Companion`.SetModifier)
                    val indicatorDimens = StbTypeKt.getAppDimens(composer)
                    val indicatorDensity = composer.consume(localDensity) as Density
                    val widthSize = tabSize.value as IntSize?
                    val widthPx = if (widthSize != null) (widthSize.packedValue shr 32).toInt().toFloat() else 0f
                    // The bar is 2dp tall, as wide as the measured label, filled with the accent
                    // gradient and rounded by 2dp.
                    BoxKt.Box(
                        ImageKt.`background$default`(
                            SizeKt.height_3ABfNKs(
                                SizeKt.width_3ABfNKs(
                                    companion,
                                    AppDimens.getDpByPxForNavBar_chRvn1I(widthPx, indicatorDensity)
                                ),
                                StbTypeKt.getAppDimens(composer).value2dp
                            ),
                            StbTypeKt.getAppColors(composer).accent.tertiary.grad90f,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composer).value2dp),
                            4
                        ),
                        composer, 0
                    )
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Case 2 is the tab label built by case 1; it has no receiver, so only the composer
            // and change flags are used.
            2 -> {
                val context = captured0 as Context
                val feature = captured1 as TabFeature
                val sizeListener = captured3 as Function1<*, *>
                val changed = changedArg as Int
                val composer = composerArg as ComposerImpl
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A non-empty localizedTitleKey is resolved as a string resource in the app
                    // package; an empty or null key gives 0.
                    val titleKey = feature.localizedTitleKey
                    val identifier = if (titleKey != null && titleKey.length != 0) {
                        context.resources.getIdentifier(titleKey, "string", context.packageName)
                    } else {
                        0
                    }
                    // getIdentifier returns 0 for an unknown name, so a key with no matching
                    // resource also falls back to feature.title, or to an empty string when that
                    // is null.
                    val title = if (identifier > 0) {
                        AppLocalizatorKt.localizator(identifier)
                    } else {
                        feature.title ?: ""
                    }
                    val textColor: Long
                    // Selected tabs use the primary text colour and others the secondary, each
                    // inside its own replace group.
                    if (flag) {
                        composer.startReplaceGroup(-1387554859)
                        textColor = StbTypeKt.getAppColors(composer).textAndIcons.primary
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1387479405)
                        textColor = StbTypeKt.getAppColors(composer).textAndIcons.secondary
                        composer.end(false)
                    }
                    // Remembered once, so the wrapper keeps the listener from the first
                    // composition even if a different listener is passed later.
                    var sizeChangedBlock = composer.rememberedValue()
                    if (sizeChangedBlock === empty) {
                        sizeChangedBlock = `OffsetKt$$ExternalSyntheticLambda0`(3, sizeListener)
                        composer.updateRememberedValue(sizeChangedBlock)
                    }
                    MobileButtonsKt.TextLabel1B18Bold_BpUwfb0(
                        1, 3, 27654, 32, textColor, composer,
                        LayoutKt.onSizeChanged(companion, sizeChangedBlock as Function1<*, *>), null, title
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Case 3 runs as content of a subcompose async image and receives its scope as the
            // receiver.
            3 -> {
                val modifier = captured0 as Modifier
                val scale = captured1 as ContentScale
                val placeholder = captured3 as Function2<Any?, Any?, Any?>?
                val scope = receiver as RealSubcomposeAsyncImageScope
                val composer = composerArg as ComposerImpl
                var changed = changedArg as Int
                // Same change-bit fill-in as case 1, here for the image scope.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    var loadedValue = composer.rememberedValue()
                    if (loadedValue === empty) {
                        // Derived state is remembered without a key, so it stays tied to the scope
                        // seen on first composition.
                        loadedValue = Updater.derivedStateOf(`Evaluator$$ExternalSyntheticLambda4`(scope, 17))
                        composer.updateRememberedValue(loadedValue)
                    }
                    val loadedState = loadedValue as State<*>
                    // With the flag set, changes in the derived Boolean crossfade over 150 ms;
                    // without it, the content switches at once.
                    if (flag) {
                        composer.startReplaceGroup(-730912996)
                        val loaded = loadedState.value as Boolean
                        CrossfadeKt.Crossfade(
                            loaded, null, ArcSplineKt.`tween$default`(150, 0, null, 6), "",
                            Thread_jvmKt.rememberComposableLambda(
                                1643177417,
                                `TextFieldCursorKt$$ExternalSyntheticLambda0`(4, modifier, scope, scale, placeholder),
                                composer
                            ),
                            composer, 28032, 2
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-730400380)
                        if (loadedState.value as Boolean) {
                            composer.startReplaceGroup(-730359956)
                            // Loaded content fills the available size before the caller's modifier
                            // is applied, and the scope's change bits are passed through.
                            SubcomposeAsyncImageKt.SubcomposeAsyncImageContent(
                                scope, SizeKt.fillMaxSize(companion, 1.0f).then(modifier), null, null, scale, 0.0f,
                                false, composer, changed and 0xe
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-730067657)
                            // A null placeholder still opens and closes its own group, so the
                            // absent case keeps a stable structure.
                            if (placeholder == null) {
                                composer.startReplaceGroup(-730067658)
                                composer.end(false)
                            } else {
                                composer.startReplaceGroup(669186091)
                                // The placeholder is called as a composable with no change flags.
                                placeholder.invoke(composer, 0)
                                composer.end(false)
                            }
                            composer.end(false)
                        }
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val contentPadding = captured0 as PaddingValuesImpl
                val item = captured3 as EpgItem
                val highlightedState = captured1 as MutableState<*>
                val changed = changedArg as Int
                val center = `Alignment$Companion`.Center
                val composer = composerArg as ComposerImpl
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    var logoValue = composer.rememberedValue()
                    if (logoValue === empty) {
                        // The logo URL is resolved once, on first composition; a null logoUrl is
                        // passed as an empty string, and later changes to the item's logo are not
                        // picked up by this remember.
                        logoValue = LogoUrlDto(Trace.getUrlForSize(item.tvChannel.channel.logoUrl ?: ""))
                        composer.updateRememberedValue(logoValue)
                    }
                    val logoDto = logoValue as LogoUrlDto
                    val cardModifier = OffsetKt.padding(SizeKt.fillMaxSize(companion, 1.0f), contentPadding)
                    val backgroundColor: Long
                    // A true highlighted state selects the surface dark2 colour, false selects
                    // dark.
                    if (highlightedState.value as Boolean) {
                        composer.startReplaceGroup(-1087385419)
                        backgroundColor = StbTypeKt.getAppColors(composer).surface.dark2
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1087301130)
                        backgroundColor = StbTypeKt.getAppColors(composer).surface.dark
                        composer.end(false)
                    }
                    val backgroundModifier = ImageKt.background_bw27NRU(
                        cardModifier, backgroundColor,
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(StbTypeKt.getAppDimens(composer).value4dp)
                    )
                    val topStart = `Alignment$Companion`.TopStart
                    val cardPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val cardKeyHash = composer.compositeKeyHashCode.hashCode()
                    val cardLocals = composer.currentCompositionLocalScope()
                    val cardMaterialized = ZIndexModifierKt.materializeModifier(composer, backgroundModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor_2
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    Updater.set_impl(composer, cardPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, cardLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.init_impl(composer, cardKeyHash, setKeyHash)
                    val deactivatedAssertion = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    // The card node stays open through all overlays and is closed by the final
                    // helper call of this case.
                    Updater.set_impl(composer, cardMaterialized, setModifier)
                    // A locked channel shows a cover unless it is the one last unlocked by PIN.
                    val showLockedCover: Boolean
                    if (item.tvChannel.channel.locked) {
                        composer.startReplaceGroup(-299230362)
                        // lastEnabledId is collected only for locked channels, so unlocked
                        // channels never subscribe to it.
                        val lastEnabledId = Updater.collectAsState(
                            PinCodeLockedUtils.INSTANCE.lastEnabledId, composer
                        ).value as Int?
                        val channelId = item.tvChannel.id
                        // For channel id 7, a lastEnabledId of 7 hides the cover, while null or 5
                        // shows it.
                        showLockedCover = lastEnabledId == null || lastEnabledId != channelId
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-299076943)
                        composer.end(false)
                        showLockedCover = false
                    }
                    // The reload counter comes from this slot or, when empty, from the helper
                    // call, which is given 0.
                    val reloadValue = composer.rememberedValue()
                    val reloadCounter = (if (reloadValue === empty) {
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(0, composer)
                    } else {
                        reloadValue
                    }) as MutableIntState
                    val updater = composer.consume(LocalItemUpdaterKt.LocalUiUpdater) as UiUpdater
                    // The effect block is rebuilt when the updater or item instance changes, but
                    // the LaunchedEffect is keyed on Unit, so it starts once and the running
                    // coroutine keeps its first block.
                    val updaterChanged = composer.changedInstance(updater) or composer.changedInstance(item)
                    var updateEffect = composer.rememberedValue()
                    if (updaterChanged || updateEffect === empty) {
                        updateEffect = `MobileEpgGridItemsKt$MobileChannelCell$3$1$1$1`(updater, reloadCounter, item, null)
                        composer.updateRememberedValue(updateEffect)
                    }
                    Updater.LaunchedEffect(composer, Unit, updateEffect as Function2<*, *, *>)
                    // Keying the movable group on the counter's value makes Compose treat the
                    // cover or logo content as new whenever the counter changes, dropping state
                    // remembered inside it.
                    composer.startMovableGroup(406017173, (reloadCounter as ParcelableSnapshotMutableIntState).intValue)
                    val fit = `ContentScale$Companion`.Fit
                    // Cover branch: a full-size box with a background image and the channel name
                    // centred over it.
                    if (showLockedCover) {
                        composer.startReplaceGroup(-298411497)
                        val coverModifier = SizeKt.fillMaxSize(companion, 1.0f)
                        val coverPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                        val coverKeyHash = composer.compositeKeyHashCode.hashCode()
                        val coverLocals = composer.currentCompositionLocalScope()
                        val coverMaterialized = ZIndexModifierKt.materializeModifier(composer, coverModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, coverPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, coverLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(
                            coverKeyHash, composer, setKeyHash, composer, deactivatedAssertion
                        )
                        Updater.set_impl(composer, coverMaterialized, setModifier)
                        // The cover image DTO is built on every recomposition, not remembered.
                        DensityKt.ImageCoilComponentNoOptimizing_MqR_F_0(
                            SizeKt.fillMaxSize(companion, 1.0f),
                            LogoUrlDto(ContentPreviewHelperKt.getRandomLockedSquareBg()), fit, null, false,
                            false, companion, 3, composer, 12583302, 120
                        )
                        // The flag picks a bold 16sp-style label or a regular 14sp-style label;
                        // both are centred with 12dp horizontal padding and show an empty string
                        // when the name is null.
                        if (flag) {
                            composer.startReplaceGroup(2141976663)
                            val nameModifier = OffsetKt.`padding_VpY3zN4$default`(
                                boxScope.align(companion, center), StbTypeKt.getAppDimens(composer).value12dp, 0.0f, 2
                            )
                            val name = item.tvChannel.channel.name
                            val channelName = name ?: ""
                            val primary = StbTypeKt.getAppColors(composer).textAndIcons.primary
                            MobileButtonsKt.TextLabel1B16Bold_gJ8yZaw(
                                nameModifier, channelName, Color(primary), 2, 0,
                                TextAlign(3), null, composer, 3072, 80
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(2142574715)
                            val nameModifier = OffsetKt.`padding_VpY3zN4$default`(
                                boxScope.align(companion, center), StbTypeKt.getAppDimens(composer).value12dp, 0.0f, 2
                            )
                            val name = item.tvChannel.channel.name
                            MobileButtonsKt.TextLabel1S14_DyJttPQ(
                                nameModifier, name ?: "",
                                StbTypeKt.getAppColors(composer).textAndIcons.primary, 2, 0, TextAlign(3),
                                null, composer, 3072, 80
                            )
                            composer.end(false)
                        }
                        // Closes the cover box node, then the cover replace group.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-296661702)
                        // Logo branch: the logo is inset 36dp horizontally and 26dp vertically
                        // inside the card.
                        val logoBaseModifier = SizeKt.fillMaxSize(companion, 1.0f)
                        val verticalPadding = StbTypeKt.getAppDimens(composer).value26dp
                        val logoModifier = OffsetKt.padding_VpY3zN4(
                            logoBaseModifier, StbTypeKt.getAppDimens(composer).value36dp, verticalPadding
                        )
                        // The fallback composable is remembered once and bound to the item from
                        // first composition.
                        var fallbackContent = composer.rememberedValue()
                        if (fallbackContent === empty) {
                            val fallbackLambda = `StbEpgPreviewKt$$ExternalSyntheticLambda4`(item)
                            val composableFallback = ComposableLambdaImpl(1457995092, fallbackLambda, true)
                            composer.updateRememberedValue(composableFallback)
                            fallbackContent = composableFallback
                        }
                        DensityKt.ImageGlideComponentNoOptimizing(
                            logoModifier, logoDto, fit, null, false, fallbackContent as Function2<*, *, *>,
                            composer, 197040, 24
                        )
                        composer.end(false)
                    }
                    // Payment state is drawn at the card's top-start corner, above either the
                    // cover or the logo.
                    MobileButtonsKt.MobilePaymentState(
                        boxScope.align(companion, topStart),
                        item.tvChannel.channel.purchaseInfo,
                        item.tvChannel.channel.free, composer, 0
                    )
                    // The ACL mark is a 20dp image at top-end, inset 10dp from the top and end,
                    // tinted with the primary text colour.
                    if (item.tvChannel.channel.isBlockedByAcl) {
                        composer.startReplaceGroup(-294850961)
                        // Drawable shown on channels blocked by ACL.
                        val painter = WorkManagerImplExtKt.painterResource(2131231475, composer, 0)
                        val aclModifier = boxScope.align(
                            SizeKt.size_3ABfNKs(
                                OffsetKt.`padding_qDBjuR0$default`(
                                    companion, 0.0f, StbTypeKt.getAppDimens(composer).value10dp,
                                    StbTypeKt.getAppDimens(composer).value10dp, 0.0f, 9
                                ),
                                StbTypeKt.getAppDimens(composer).value20dp
                            ),
                            `Alignment$Companion`.TopEnd
                        )
                        val primary = StbTypeKt.getAppColors(composer).textAndIcons.primary
                        ImageKt.Image(
                            painter, "", aclModifier, null, null, 0.0f,
                            BlendModeColorFilter(primary, 5), composer, Painter.`$stable` or 0x30, 56
                        )
                    } else {
                        // Without ACL blocking, an empty group with a different key is opened; the
                        // end below closes whichever group was opened.
                        composer.startReplaceGroup(-315755842)
                    }
                    composer.end(false)
                    val bottomEnd = `Alignment$Companion`.BottomEnd
                    // A full-size box aligned bottom-end places the channel number in the card's
                    // lower right corner.
                    val numberBoxModifier = SizeKt.fillMaxSize(companion, 1.0f)
                    val numberBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(bottomEnd, false)
                    val numberBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val numberBoxLocals = composer.currentCompositionLocalScope()
                    val numberBoxMaterialized = ZIndexModifierKt.materializeModifier(composer, numberBoxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, numberBoxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, numberBoxLocals, setLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(
                        numberBoxKeyHash, composer, setKeyHash, composer, deactivatedAssertion
                    )
                    Updater.set_impl(composer, numberBoxMaterialized, setModifier)
                    // The number is shown as plain text with 6dp padding on each side, in the
                    // secondary text colour.
                    val channelNumber = item.tvChannel.channel.channelNumber.toString()
                    val numberModifier = OffsetKt.padding_VpY3zN4(
                        companion, StbTypeKt.getAppDimens(composer).value6dp, StbTypeKt.getAppDimens(composer).value6dp
                    )
                    MobileButtonsKt.TextTitleS16_a3wPiuQ(
                        0, 0, 0, 0, 248,
                        StbTypeKt.getAppColors(composer).textAndIcons.secondary, composer, numberModifier, null, null,
                        channelNumber
                    )
                    // At this point the number box node, the movable group keyed by the reload
                    // counter and the card node are still open, innermost first.
                    `TableInfo$$ExternalSyntheticOutline0`.m(composer, true, false, true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every case draws through the composer as a side effect, so invoke returns only Unit.
        return Unit
    }
}
