/*
 * Renders the body of the new payment message dialog, or restarts one of three popup composables
 * with a stored PopupDto and OK callback; classId chooses which. Ids 0 and 1 restart
 * StbPaymentMessageDialogTypeDialog and StbBlockedContentMessagePopup, and any id other than 0, 1
 * or 2 restarts StbPaymentMessageDialogTypeDialogNew. For id 2, the account settings link is read
 * from the application once and remembered, along with two mutable states. When the link is
 * non-empty, a one-time effect receives the link and both states, and a BoxWithConstraints draws
 * content built from popup, onOkClick, the link and the URL state. When the link is empty, a fixed
 * box shows a header, body text and an OK gradient button.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.`TextFieldCursorKt$$ExternalSyntheticLambda0`
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.Dp
import androidx.room.util.`TableInfo$$ExternalSyntheticOutline0`
import com.net11tvplayer.android.R
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_ui.AppTordanor
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda5`

/**
 * Payment and blocked-content popups: id 2 renders the new payment dialog content,
 * the other ids restart the matching composable.
 */
class StbUnAvailableContentDialogsLambda15 private constructor(
    val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Every constructor assigns both fields, so invoke never reads an uninitialized lateinit.
     */
    lateinit var onOkClick: Function1<Any, Unit>
        private set
    lateinit var popup: PopupDto
        private set

    /**
     * Fixes classId at 2, the rendering branch.
     */
    constructor(popup: PopupDto, onOkClick: Function1<Any, Unit>) : this(2) {
        this.popup = popup
        this.onOkClick = onOkClick
    }

    /**
     * Takes classId from the caller, so one class can serve all three restart targets; passing 2
     * here also selects rendering.
     */
    constructor(onOkClick: Function1<Any, Unit>, popup: PopupDto, signatureMarker: Int, classId: Int) : this(classId) {
        this.onOkClick = onOkClick
        this.popup = popup
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as Composer
                val i = Updater.updateChangedFlags(7)
                StbPaymentMessageDialogTypeDialog(onOkClick, popup, p1, i)
                return kotlin.Unit
            }

            1 -> {
                p1 as Composer
                val i = Updater.updateChangedFlags(7)
                StbBlockedContentMessagePopup(onOkClick, popup, p1, i)
                return kotlin.Unit
            }

            2 -> {
                p1 as Composer
                val changedFlags = p2 as Int
                val impl = p1 as ComposerImpl
                // The same skip rule as the other popups applies: low bits equal to 2 plus a
                // skippable composer send control to skipToGroupEnd.
                if (impl.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // The application context must be an ApplicationTordanor; otherwise the casts
                    // below throw ClassCastException.
                    val context = impl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    // The link is fetched only while the slot is Empty, so later changes in
                    // systemProvider are not seen while this dialog stays composed.
                    var rememberedLink = impl.rememberedValue()
                    val empty = `Composer$Companion`.Empty
                    if (rememberedLink == empty) {
                        rememberedLink = ((context.applicationContext as AppTordanor) as ApplicationTordanor)
                            .systemProvider.accountSettingsLink
                        impl.updateRememberedValue(rememberedLink)
                    }
                    val accountSettingsLink = rememberedLink as String
                    // This state starts as null; only the launched block receives it.
                    var rememberedText = impl.rememberedValue()
                    if (rememberedText == empty) {
                        rememberedText = Updater.`mutableStateOf$default`(null)
                        impl.updateRememberedValue(rememberedText)
                    }
                    val showSettingsTextState = rememberedText as MutableState<*>
                    // This state is seeded with the remembered link and is handed both to the
                    // launched block and to the box content.
                    var rememberedUrl = impl.rememberedValue()
                    if (rememberedUrl == empty) {
                        rememberedUrl = Updater.`mutableStateOf$default`(accountSettingsLink)
                        impl.updateRememberedValue(rememberedUrl)
                    }
                    val localUrlState = rememberedUrl as MutableState<*>
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    val rectangleShape = ColorKt.RectangleShape
                    // Each branch runs in its own replace group with a distinct key, so the two
                    // layouts keep separate slot tables.
                    if (accountSettingsLink.isNotEmpty()) {
                        p1.startReplaceGroup(-660094511)
                        // The effect block is remembered so the LaunchedEffect sees one lambda
                        // instance; keyed on Unit, it starts once per entry into composition.
                        var launchedBlock = impl.rememberedValue()
                        if (launchedBlock == empty) {
                            launchedBlock = `StbUnAvailableContentDialogsKt$StbPaymentMessageDialogTypeDialogNew$2$1$1`(
                                accountSettingsLink,
                                showSettingsTextState, localUrlState, null,
                            )
                            impl.updateRememberedValue(launchedBlock)
                        }
                        Updater.LaunchedEffect(impl, kotlin.Unit, launchedBlock as Function2<*, *, *>)
                        // The box spans a fraction of the available width on the dark surface
                        // color. Its content lambda is remembered under a fixed key and captures
                        // popup, onOkClick, the link and the URL state.
                        OffsetKt.BoxWithConstraints(
                            ImageKt.background_bw27NRU(
                                SizeKt.fillMaxWidth(companion, 0.6348f),
                                StbTypeKt.getAppColors(impl).surface.dark, rectangleShape,
                            ),
                            null, false,
                            Thread_jvmKt.rememberComposableLambda(
                                553437624,
                                `TextFieldCursorKt$$ExternalSyntheticLambda0`(6, popup, onOkClick, accountSettingsLink, localUrlState),
                                impl,
                            ),
                            impl, 3072, 6,
                        )
                        // Closes the replace group opened for the non-empty-link branch.
                        impl.end(false)
                    } else {
                        p1.startReplaceGroup(-652614924)
                        val boxModifier = ImageKt.background_bw27NRU(
                            SizeKt.fillMaxWidth(companion, 0.6348f),
                            StbTypeKt.getAppColors(impl).surface.dark, rectangleShape,
                        )
                        // A top-start aligned box that does not propagate minimum constraints to
                        // its child.
                        val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                        val boxKeyHash = impl.compositeKeyHashCode.hashCode()
                        val boxLocals = impl.currentCompositionLocalScope()
                        val materializedBoxModifier = ZIndexModifierKt.materializeModifier(impl, boxModifier)
                        val nodeConstructor = `ComposeUiNode$Companion`.Constructor_2
                        // Outer box node
                        impl.startReusableNode()
                        // The node is created on first composition and reused afterwards, the same
                        // pattern used for the inner column.
                        if (impl.inserting) {
                            impl.createNode(nodeConstructor)
                        } else {
                            impl.useNode()
                        }
                        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                        Updater.set_impl(impl, boxMeasurePolicy, setMeasurePolicy)
                        val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                        Updater.set_impl(impl, boxLocals, setCompositionLocals)
                        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        Updater.init_impl(impl, boxKeyHash, setCompositeKeyHash)
                        val applyOnDeactivated = `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion
                        Updater.reconcile_impl(impl, applyOnDeactivated)
                        val setModifier = `ComposeUiNode$Companion`.SetModifier
                        Updater.set_impl(impl, materializedBoxModifier, setModifier)
                        // The column spans the box's full width, padded by 92dp horizontally and
                        // 72dp vertically from the app dimensions.
                        val columnModifier = OffsetKt.padding_VpY3zN4(
                            SizeKt.fillMaxWidth(companion, 1.0f),
                            StbTypeKt.getAppDimens(impl).value92dp, StbTypeKt.getAppDimens(impl).value72dp,
                        )
                        // Children are centred both vertically and horizontally inside the padded
                        // column.
                        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.Center, `Alignment$Companion`.CenterHorizontally,
                            impl, 54,
                        )
                        val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                        val columnLocals = impl.currentCompositionLocalScope()
                        val materializedColumnModifier = ZIndexModifierKt.materializeModifier(impl, columnModifier)
                        // Inner column node
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(nodeConstructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, columnMeasurePolicy, setMeasurePolicy)
                        Updater.set_impl(impl, columnLocals, setCompositionLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(columnKeyHash, impl, setCompositeKeyHash, impl, applyOnDeactivated)
                        Updater.set_impl(impl, materializedColumnModifier, setModifier)
                        val localAppLocalizator = AppLocalizatorKt.LocalAppLocalizator
                        val header = (impl.consume(localAppLocalizator) as AppLocalizator)
                            .translateStringRes(R.string.payment_message_header, "")
                        StbTypeKt.StbTextTitle0_2Bold_k6MJiNY(
                            0, 0, 0, 124,
                            StbTypeKt.getAppColors(impl).textAndIcons.primary, impl, null, null, header,
                        )
                        OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value28dp))
                        // The body text is translated by resource id through the same localizator
                        // used for the header.
                        StbTypeKt.StbTextBody1Bold_LMWNAf0(
                            (impl.consume(localAppLocalizator) as AppLocalizator).engine
                                .translateById(R.string.payment_message_content),
                            StbTypeKt.getAppColors(impl).textAndIcons.secondary, 0, 0, null, null, 0, null,
                            impl, 0, 252,
                        )
                        OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value56dp))
                        val localizator = impl.consume(localAppLocalizator) as AppLocalizator
                        // The button label uses popup.okStringRes when it is set and falls back to
                        // R.string.ok when it is null.
                        val buttonText = localizator.engine.translateById(popup.okStringRes ?: R.string.ok)
                        // Width and height both read value100dp, so the OK button is square.
                        val buttonWidth = StbTypeKt.getAppDimens(impl).value100dp
                        val buttonHeight = StbTypeKt.getAppDimens(impl).value100dp
                        // The OK click lambda wraps onOkClick and is rebuilt only when that
                        // callback changes or on first composition.
                        val okChanged = impl.changed(onOkClick)
                        var okClick = impl.rememberedValue()
                        if (okChanged || okClick == empty) {
                            okClick = `StbEpgGridKt$$ExternalSyntheticLambda5`(2, onOkClick)
                            impl.updateRememberedValue(okClick)
                        }
                        // The gradient button receives the translated label, the remembered click
                        // handler and the two sizes, each wrapped as Dp.
                        StbTypeKt.CustomGradientButton_HvdBN9k(
                            null, null, null, buttonText, okClick as Function0<*>, null, null,
                            Dp(buttonWidth), Dp(buttonHeight), null, true, null, false, false, impl, 0,
                            384, 59879,
                        )
                        `TableInfo$$ExternalSyntheticOutline0`.m(impl, true, true, false)
                    }
                } else {
                    // Skipping keeps whichever branch was emitted last time.
                    impl.skipToGroupEnd()
                }
                return kotlin.Unit
            }

            else -> {
                // Restart path for ids not handled above; it calls
                // StbPaymentMessageDialogTypeDialogNew with the stored fields and recomputed
                // changed flags.
                p1 as Composer
                val i = Updater.updateChangedFlags(7)
                StbPaymentMessageDialogTypeDialogNew(onOkClick, popup, p1, i)
                return kotlin.Unit
            }
        }
    }
}
