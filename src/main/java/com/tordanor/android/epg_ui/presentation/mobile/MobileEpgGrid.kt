/*
 * Lays out the mobile EPG screen by driving the Compose runtime by hand. MobileEpgGrid opens a
 * restart group and computes change flags for each parameter. It then emits a column node holding
 * the channel preview, a spacer and MobileEpgGridComponentImplNew, and after that composes
 * MobileEpgClickedDialog. The controller and click helper come from composition locals and feed
 * handlers remembered in a fixed slot order. The grid and the dialog share the same
 * positionProvider instance. MobileEpgGridComponentImplNew remembers an action, the initial offset
 * and suppliers, then passes a content lambda and the controller's state to ProgramGuideMobile.
 * Both functions register a restart block that reruns them with the same arguments.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.`DerivedSnapshotState$$ExternalSyntheticLambda0`
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density
import androidx.room.`RoomDatabase$closeBarrier$1`
import coil3.util.BitmapsKt
import com.moengage.inapp.internal.engine.`ViewEngineUtilsKt$$ExternalSyntheticLambda45`
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgChannelPreviewKt
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgProgramClickComponentKt
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda11`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda12`
import com.tordanor.android.epg_ui.presentation.mobile.`MobileEpgGridKt$$ExternalSyntheticLambda6`
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelperKt
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgController
import com.tordanor.android.epg_ui.presentation.mobile.environments.MobileEpgControllerKt
import com.tordanor.android.epg_ui.presentation.program_guide.ProgramGuidePxDimensions
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridItemsKt$$ExternalSyntheticLambda10`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda0`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda2`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda4`
import kotlin.reflect.KFunction

/**
 * EPG screen: a channel preview, 16dp of space, and the grid taking the remaining height. The
 * program dialog is composed after the column.
 */
fun MobileEpgGrid(
    dimensions: ProgramGuidePxDimensions,
    playerItemStateFlow: KFunction<*>,
    onAction: KFunction<*>,
    firstIndex: Int,
    secondIndex: Int,
    daysPoint: Pair<*, *>,
    offset: Int,
    type: SourceDataType,
    composer: Composer,
    changed: Int,
) {
    // The runtime calls below need ComposerImpl, so any other Composer implementation fails this
    // cast.
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(787289200)
    // Each parameter owns three bits. The lower of the two values means "unchanged" and the higher
    // one means "changed". For example, dimensions adds 4 when it differs from the last
    // composition and 2 otherwise; type adds 8388608 or 4194304.
    val dirty = changed or (if (composerImpl.changed(dimensions)) 4 else 2) or
        (if (composerImpl.changed(playerItemStateFlow)) 32 else 16) or
        (if (composerImpl.changed(onAction)) 256 else 128) or
        (if (composerImpl.changed(firstIndex)) 2048 else 1024) or
        (if (composerImpl.changed(secondIndex)) 16384 else 8192) or
        (if (composerImpl.changed(daysPoint)) 131072 else 65536) or
        (if (composerImpl.changed(offset)) 1048576 else 524288) or
        (if (composerImpl.changedInstance(type)) 8388608 else 4194304)
    // The masked flags are compared with the pattern where every slot reports "unchanged". The
    // body can be skipped only when they match and shouldExecute allows it.
    if (composerImpl.shouldExecute(dirty and 1, (0x492493 and dirty) != 4793490)) {
        // Both values are read from composition locals and cast to their concrete types.
        val controller = composerImpl.consume(MobileEpgControllerKt.LocalMobileEpgController) as MobileEpgController
        val helper = composerImpl.consume(GridClickHelperKt.LocalProgramClickHelper) as GridClickHelper
        // rememberedValue returns this marker when a slot is still unfilled, and each check below
        // uses it to build a value only once.
        val empty = Composer.Companion.Empty
        // The handlers below are remembered without keys. They keep the controller, helper,
        // offset, days point and dimensions seen in the first composition.
        var remembered = composerImpl.rememberedValue()
        if (remembered === empty) {
            // Slots are read by position. The order of these rememberedValue/updateRememberedValue
            // pairs must stay the same on every composition, or values would be read back from the
            // wrong slot.
            remembered = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 0)
            composerImpl.updateRememberedValue(remembered)
        }
        val firstHandler = remembered as (Any?) -> Any?
        var remembered1 = composerImpl.rememberedValue()
        if (remembered1 === empty) {
            remembered1 = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 1)
            composerImpl.updateRememberedValue(remembered1)
        }
        val secondHandler = remembered1 as (Any?) -> Any?
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            remembered2 = `MobileEpgGridKt$$ExternalSyntheticLambda0`(controller, helper, 2)
            composerImpl.updateRememberedValue(remembered2)
        }
        val thirdHandler = remembered2 as (Any?) -> Any?
        var remembered3 = composerImpl.rememberedValue()
        if (remembered3 === empty) {
            remembered3 = `StbEpgGridKt$$ExternalSyntheticLambda0`(helper, 1)
            composerImpl.updateRememberedValue(remembered3)
        }
        val previewHandler = remembered3 as (Any?) -> Any?
        var remembered4 = composerImpl.rememberedValue()
        if (remembered4 === empty) {
            // This one instance is passed both to the grid and to MobileEpgClickedDialog, so both
            // work from the same captured offset, days point and dimensions.
            remembered4 = `DerivedSnapshotState$$ExternalSyntheticLambda0`(offset, 4, controller, daysPoint, dimensions)
            composerImpl.updateRememberedValue(remembered4)
        }
        val positionProvider = remembered4 as (Any?) -> Any?
        var remembered5 = composerImpl.rememberedValue()
        if (remembered5 === empty) {
            remembered5 = `StbEpgGridKt$$ExternalSyntheticLambda2`(daysPoint, dimensions, offset, 1)
            composerImpl.updateRememberedValue(remembered5)
        }
        val fifthHandler = remembered5 as (Any?) -> Any?
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composerImpl, 0)
        // Identifies this node's position in the composition; it is applied to the node below only
        // when it is first inserted.
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val companion = Modifier.Companion
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, companion)
        val constructor = ComposeUiNode.Companion.Constructor_2
        // On first composition a new layout node is created; on later ones the existing node is
        // reused.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        // Sets the column's measure policy, composition locals and modifier on the node. Set
        // updates a value only when it differs from the stored one.
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        // Moves the flags of playerItemStateFlow and onAction down into the child's first two
        // slots. previewHandler's slot gets a fixed value because it is remembered.
        val shifted = dirty shr 3
        // type's flags move from bits 22–24 to the child's fourth slot: a changed type sets
        // 8388608, and shifted right by 12 that becomes 2048, inside 0x1c00.
        MobileEpgChannelPreviewKt.MobileEpgChannelPreview(playerItemStateFlow, onAction, previewHandler, type, composerImpl,
            (shifted and 0x70) or ((shifted and 0xe) or 0x180) or ((dirty shr 12) and 0x1c00))
        OffsetKt.Spacer(composerImpl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        // Passed as the child's modifier. The child's modifier bits are left at 0, so it compares
        // this element itself.
        val weightElement = LayoutWeightElement(1.0f, true)
        // Moves firstIndex and secondIndex into the child's slots. A changed firstIndex sets 2048,
        // and shifted left by 15 that becomes 67108864, which is exactly the child's "changed"
        // value for firstIndex.
        val shiftedLeft = dirty shl 15
        // dimensions moves from 4/2 to the child's 32/16 and offset from bits 19–21 to 22–24. The
        // handler slots get fixed values since all of them are remembered.
        MobileEpgGridComponentImplNew(weightElement, dimensions, firstHandler, secondHandler, thirdHandler,
            positionProvider, fifthHandler, offset, firstIndex, secondIndex, composerImpl,
            (dirty shl 3 and 0x70) or 0x1b6d80 or ((dirty shl 3) and 0x1c00000) or (0xe000000 and shiftedLeft) or
                (shiftedLeft and 0x70000000))
        // Closes the column node opened by startReusableNode, so the dialog below is composed
        // outside the column.
        composerImpl.end(true)
        // The linkTimeFlow reference is rebuilt only when a different controller instance is
        // provided.
        val controllerChanged = composerImpl.changedInstance(controller)
        var linkTimeFlow = composerImpl.rememberedValue()
        if (controllerChanged || linkTimeFlow === empty) {
            linkTimeFlow = `RoomDatabase$closeBarrier$1`(0, controller, MobileEpgController::class.java,
                "linkTimeFlow", "linkTimeFlow\$epg_ui_release()Lkotlinx/coroutines/flow/StateFlow;", 0, 14)
            composerImpl.updateRememberedValue(linkTimeFlow)
        }
        // onAction's flags shift down to slot 0, dimensions up to the fourth slot and type down to
        // the fifth. positionProvider's slot is fixed. linkTimeFlow's slot is left at 0, so the
        // dialog compares it itself.
        MobileEpgProgramClickComponentKt.MobileEpgClickedDialog(onAction, linkTimeFlow as KFunction<*>,
            positionProvider, dimensions, type, composerImpl,
            ((dirty shr 6) and 0xe) or 0x180 or ((dirty shl 9) and 0x1c00) or (0xe000 and (dirty shr 9)))
    } else {
        // Nothing relevant changed, so the previous output is kept without running the body.
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    // A non-null scope means this group can be recomposed alone. The block reruns MobileEpgGrid
    // with the same arguments and the original changed bits.
    if (scope != null) {
        scope.block = `MobileEpgGridKt$$ExternalSyntheticLambda6`(dimensions, playerItemStateFlow, onAction,
            firstIndex, secondIndex, daysPoint, offset, type, changed)
    }
}

/**
 * Grid body of the screen. It reads the controller, remembers its own helpers and builds a content
 * lambda for ProgramGuideMobile. The caller's flags and its own comparisons merge into dirty,
 * which decides whether to run.
 */
fun MobileEpgGridComponentImplNew(
    modifier: Modifier,
    dimensions: ProgramGuidePxDimensions,
    firstHandler: (Any?) -> Any?,
    secondHandler: (Any?) -> Any?,
    thirdHandler: (Any?) -> Any?,
    positionProvider: (Any?) -> Any?,
    fifthHandler: (Any?) -> Any?,
    offset: Int,
    firstIndex: Int,
    secondIndex: Int,
    composer: Composer,
    changed: Int,
) {
    // Needs ComposerImpl for the runtime calls below, as in MobileEpgGrid.
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(1688355645)
    // A slot is compared only when the caller left its bits at 0. Bits supplied by the caller are
    // used as given.
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(modifier)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(dimensions)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(firstHandler)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(secondHandler)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(thirdHandler)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(positionProvider)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(fifthHandler)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composerImpl.changed(offset)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composerImpl.changed(firstIndex)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composerImpl.changed(secondIndex)) 536870912 else 268435456)
    }
    // Same skip rule as in MobileEpgGrid: the body is skipped only when every slot reports
    // "unchanged" and shouldExecute allows it.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        val controller = composerImpl.consume(MobileEpgControllerKt.LocalMobileEpgController) as MobileEpgController
        val empty = Composer.Companion.Empty
        var remembered = composerImpl.rememberedValue()
        if (remembered === empty) {
            // Built once from the controller and dimensions seen in the first composition, and
            // captured by the content lambda.
            remembered = `StbEpgGridKt$$ExternalSyntheticLambda4`(6, controller, dimensions)
            composerImpl.updateRememberedValue(remembered)
        }
        val controllerAction = remembered as () -> Any?
        var initialOffset = composerImpl.rememberedValue()
        if (initialOffset === empty) {
            // The initial offset is read once from positionProvider(false) and kept for the life
            // of this call site.
            initialOffset = (positionProvider.invoke(false) as Number).toFloat()
            composerImpl.updateRememberedValue(initialOffset)
        }
        // On the first composition this is the freshly computed offset. After that it is the
        // stored Float, so later changes to positionProvider do not move it.
        val floatValue = (initialOffset as Number).toFloat()
        var remembered2 = composerImpl.rememberedValue()
        if (remembered2 === empty) {
            // The supplier captures floatValue once; it is derived from the remembered initial
            // offset.
            remembered2 = `ViewEngineUtilsKt$$ExternalSyntheticLambda45`(floatValue, 1)
            composerImpl.updateRememberedValue(remembered2)
        }
        val offsetSupplier = remembered2 as () -> Any?
        var remembered3 = composerImpl.rememberedValue()
        if (remembered3 === empty) {
            // Depends on offsetSupplier, so it must be remembered after it in slot order.
            remembered3 = `StbEpgGridItemsKt$$ExternalSyntheticLambda10`(offsetSupplier, 5)
            composerImpl.updateRememberedValue(remembered3)
        }
        val derivedSupplier = remembered3 as () -> Any?
        val appDimens = StbTypeKt.getAppDimens(composerImpl)
        // Density is needed to convert the dimensions' default padding into the nav bar value
        // below.
        val density = composerImpl.consume(CompositionLocalsKt.LocalDensity) as Density
        val padding = dimensions.defaultPaddingForChannelsAndPrograms
        // Computed on every composition and captured by the content lambda, which is why it is
        // compared with changed() in the rebuild check.
        val dpByPxForNavBar = AppDimens.getDpByPxForNavBar_chRvn1I(padding, density)
        val paddedModifier = SizeKt.fillMaxWidth(OffsetKt.`padding_qDBjuR0$default`(modifier,
            StbTypeKt.getAppDimens(composerImpl).value16dp, 0.0f, 0.0f,
            StbTypeKt.getAppDimens(composerImpl).value56dp, 6), 1.0f)
        // Read fresh on each run and passed straight to ProgramGuideMobile, not captured in a
        // remembered value.
        val state = controller.state
        // The content lambda is rebuilt when any captured value changes: positionProvider,
        // firstIndex, secondIndex, dimensions, the controller, the three handlers, fifthHandler,
        // offset, or the nav bar padding.
        val invalid = ((0x70000 and dirty) == 131072) or
            (((0xe000000 and dirty) == 67108864) or ((0x70000000 and dirty) == 536870912) or
                ((dirty and 0x70) == 32) or composerImpl.changedInstance(controller) or
                ((dirty and 0x380) == 256) or ((dirty and 0x1c00) == 2048)) or
            // dpByPxForNavBar is a local value rather than a parameter, so it has no dirty bits
            // and must be compared directly.
            composerImpl.changed(dpByPxForNavBar) or
            ((0xe000 and dirty) == 16384) or
            ((0x380000 and dirty) == 1048576) or
            ((0x1c00000 and dirty) == 8388608)
        // The slot is read before the check, so the slot order stays the same whether or not the
        // lambda is rebuilt.
        var content = composerImpl.rememberedValue()
        if (invalid || content === empty) {
            content = `MobileEpgGridKt$$ExternalSyntheticLambda11`(firstIndex, secondIndex, derivedSupplier, dimensions,
                controller, firstHandler, secondHandler, positionProvider, dpByPxForNavBar, thirdHandler, fifthHandler,
                offsetSupplier, offset, controllerAction)
            composerImpl.updateRememberedValue(content)
        }
        // The dimensions flags move from the local second slot (32/16) to the third slot
        // (256/128), where ProgramGuideMobile takes dimensions. The other slots are left for it to
        // compare.
        BitmapsKt.ProgramGuideMobile(paddedModifier, state, dimensions, null, content as (Any?) -> Any?, composerImpl,
            (dirty shl 3) and 0x380)
    } else {
        // No captured input changed, so the grid from the previous composition is kept.
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    // Lets the runtime recompose just this call with the same arguments and the caller's original
    // changed bits.
    if (scope != null) {
        scope.block = `MobileEpgGridKt$$ExternalSyntheticLambda12`(modifier, dimensions, firstHandler, secondHandler,
            thirdHandler, positionProvider, fifthHandler, offset, firstIndex, secondIndex, changed)
    }
}
