/*
 * Draws a full-screen prompt with a title, the translated login_or_register_to_watch_content
 * subtitle, and sign-in and cancel buttons, or re-runs StbPaidGuestScreen from stored arguments
 * when Compose restarts that scope. Each of the two constructors fixes classId, and invoke
 * dispatches on it. The rendering path reads two remembered focus requesters and builds a centred
 * Column. It then starts a one-time effect that is handed the sign-in button's requester, and
 * emits a Row holding both buttons. Remembered slots are read in a fixed order on every pass, so
 * adding or reordering remember calls changes which stored value each read returns.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.style.TextAlign
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.mobile.components.popups.`MobileBasePopupKt$$ExternalSyntheticLambda0`
import com.tordanor.android.base_ui.compose.stb.`StbToaScreenKt$$ExternalSyntheticLambda7`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt

/**
 * Paid guest screen: id 0 renders the content, id 1 restarts [StbPaidGuestScreen].
 */
class StbUnAvailableContentDialogsLambda11 private constructor(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both constructors assign all three fields before invoke can run, so reading them never hits
     * an uninitialized lateinit.
     */
    lateinit var title: String
        private set
    lateinit var onSignInClick: Function0<Unit>
        private set
    lateinit var onDismiss: Function1<Any, Unit>
        private set

    /**
     * Builds the rendering instance (classId 0) that invoke uses as a composable body.
     */
    constructor(title: String, onSignInClick: Function0<Unit>, onDismiss: Function1<Any, Unit>) : this(0) {
        this.title = title
        this.onSignInClick = onSignInClick
        this.onDismiss = onDismiss
    }

    /**
     * Builds the restart instance (classId 1); its parameter order matches the argument order
     * StbPaidGuestScreen is called with below.
     */
    constructor(onDismiss: Function1<Any, Unit>, onSignInClick: Function0<Unit>, title: String, unit: Int) : this(1) {
        this.onDismiss = onDismiss
        this.onSignInClick = onSignInClick
        this.title = title
    }

    /**
     * p1 is the active Composer and p2 the changed-flags Int; only the classId 0 branch reads p2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as Composer
                val changedFlags = p2 as Int
                val impl = p1 as ComposerImpl
                // When the low two bits of changedFlags equal 2, for example changedFlags = 2
                // gives 2 and 3 = 2, the second argument is false. If the composer then allows
                // skipping, the else branch reuses the previous output instead of re-emitting the
                // UI.
                if (impl.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The first remembered slot holds the cancel button's requester. It is created
                    // only when the slot is still Empty, so the same FocusRequester survives
                    // recompositions.
                    val rememberedNegative = impl.rememberedValue()
                    val empty = `Composer$Companion`.Empty
                    val negativeButtonFocusRequester =
                        (if (rememberedNegative == empty) `Colors$$ExternalSyntheticOutline0`.m_2(impl) else rememberedNegative) as FocusRequester
                    // The second remembered slot holds the sign-in button's requester; it must
                    // stay after the cancel slot to keep the slot order stable.
                    val rememberedPositive = impl.rememberedValue()
                    val positiveButtonFocusRequester =
                        (if (rememberedPositive == empty) `Colors$$ExternalSyntheticOutline0`.m_2(impl) else rememberedPositive) as FocusRequester
                    val constantDark = StbTypeKt.getAppColors(impl).background.constantDark
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // The Column fills the whole screen and is painted with the constant dark
                    // background color using a rectangle shape.
                    val columnModifier =
                        ImageKt.background_bw27NRU(SizeKt.fillMaxSize(companion, 1.0f), constantDark, ColorKt.RectangleShape)
                    val columnMeasurePolicy =
                        ColumnKt.columnMeasurePolicy(Arrangement.Center, `Alignment$Companion`.CenterHorizontally, impl, 54)
                    // The key hash, composition locals and materialized modifier are captured
                    // before the node is started, because the updaters below apply them to that
                    // node.
                    val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                    val columnLocals = impl.currentCompositionLocalScope()
                    val materializedColumnModifier = ZIndexModifierKt.materializeModifier(impl, columnModifier)
                    val nodeConstructor = `ComposeUiNode$Companion`.Constructor_2
                    // Column node
                    impl.startReusableNode()
                    // inserting is true on the first composition, so the layout node is created
                    // then and reused on later passes.
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    Updater.set_impl(impl, columnMeasurePolicy, setMeasurePolicy)
                    val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(impl, columnLocals, setCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // init_impl applies the key hash only when the node is first created, while
                    // set_impl reapplies its value whenever it differs.
                    Updater.init_impl(impl, columnKeyHash, setCompositeKeyHash)
                    val applyOnDeactivated = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, applyOnDeactivated)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(impl, materializedColumnModifier, setModifier)
                    // Remembering the block keeps the LaunchedEffect's lambda instance the same
                    // across recompositions.
                    var launchedBlock = impl.rememberedValue()
                    if (launchedBlock == empty) {
                        launchedBlock = `StbUnAvailableContentDialogsKt$StbPaidGuestScreen$2$1$1$1`(positiveButtonFocusRequester, null)
                        impl.updateRememberedValue(launchedBlock)
                    }
                    // Keyed on Unit, the effect starts once when this content enters composition
                    // and is not relaunched by recomposition.
                    Updater.LaunchedEffect(impl, kotlin.Unit, launchedBlock as Function2<*, *, *>)
                    // The title is limited to a fraction of the Column's width, while the subtitle
                    // below fills the full width.
                    val titleModifier = SizeKt.fillMaxWidth(companion, 0.4083f)
                    StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(
                        2, 0, 24960, 8,
                        StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, titleModifier, TextAlign.Center,
                        title,
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value24dp))
                    // The subtitle text comes from the localizator supplied through composition,
                    // translated by resource id.
                    val subtitle = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                        .translateById(R.string.login_or_register_to_watch_content)
                    StbTypeKt.StbTextTitle2Regular_VE2p6Qo(
                        SizeKt.fillMaxWidth(companion, 1.0f), subtitle,
                        StbTypeKt.getAppColors(impl).textAndIcons.secondary, 0, 0, TextAlign.Center, 0, null,
                        null, impl, 6, 472,
                    )
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value24dp))
                    // The Row places the two buttons side by side, starting at the left and
                    // aligned to the top.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.Top, impl, 0)
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rowLocals = impl.currentCompositionLocalScope()
                    val materializedRowModifier = ZIndexModifierKt.materializeModifier(impl, companion)
                    // Row node with the two buttons
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(nodeConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, rowMeasurePolicy, setMeasurePolicy)
                    Updater.set_impl(impl, rowLocals, setCompositionLocals)
                    `Colors$$ExternalSyntheticOutline0`.m(rowKeyHash, impl, setCompositeKeyHash, impl, applyOnDeactivated)
                    Updater.set_impl(impl, materializedRowModifier, setModifier)
                    val signInWidth = StbTypeKt.getAppDimens(impl).value384dp
                    // A non-short-circuit or ensures both changed checks run on every pass, so the
                    // composer's slot sequence does not depend on the first result.
                    val signInChanged = impl.changed(onSignInClick) or impl.changed(onDismiss)
                    var signInClick = impl.rememberedValue()
                    // The sign-in click lambda wraps onSignInClick and onDismiss together. It is
                    // rebuilt only when either callback changes or on first composition.
                    if (signInChanged || signInClick == empty) {
                        signInClick = `MobileBasePopupKt$$ExternalSyntheticLambda0`(onSignInClick, onDismiss, 4)
                        impl.updateRememberedValue(signInClick)
                    }
                    // The sign-in button gets the positive requester, so the one-time effect and
                    // this button share one FocusRequester.
                    StbTypeKt.StbCommonButton__UtchM0(
                        null, true, R.string.sign_in, null, signInWidth, 0.0f, positiveButtonFocusRequester,
                        false, signInClick as Function0<*>, impl, 12582960, 345,
                    )
                    // The value384dp field of the helper's result becomes the cancel button width,
                    // the same field name used for the sign-in width.
                    val cancelWidth = `ViewBuilder$$ExternalSyntheticOutline0`.m(
                        companion,
                        StbTypeKt.getAppDimens(impl).value16dp, impl, impl,
                    ).value384dp
                    val cancelChanged = impl.changed(onDismiss)
                    var cancelClick = impl.rememberedValue()
                    // The cancel click lambda wraps onDismiss only, so it is rebuilt only when
                    // onDismiss changes.
                    if (cancelChanged || cancelClick == empty) {
                        cancelClick = `StbToaScreenKt$$ExternalSyntheticLambda7`(25, onDismiss)
                        impl.updateRememberedValue(cancelClick)
                    }
                    StbTypeKt.StbCommonButton__UtchM0(
                        null, true, R.string.cancel, null, cancelWidth, 0.0f, negativeButtonFocusRequester,
                        false, cancelClick as Function0<*>, impl, 12582960, 345,
                    )
                    // The first end closes the Row node and the second closes the Column node;
                    // dropping either would leave the composer's groups unbalanced.
                    impl.end(true)
                    impl.end(true)
                } else {
                    // Skipping jumps past this group and keeps everything it emitted last time.
                    impl.skipToGroupEnd()
                }
                return kotlin.Unit
            }

            else -> {
                // The restart path calls StbPaidGuestScreen again with the stored fields and
                // recomputed changed flags.
                p1 as Composer
                val i = Updater.updateChangedFlags(7)
                StbPaidGuestScreen(onDismiss, onSignInClick, title, p1, i)
                return kotlin.Unit
            }
        }
    }
}
