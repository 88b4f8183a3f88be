/*
 * Acts as one composable lambda body whose classId picks its job. For 0 it measures the captured
 * text in a BoxWithConstraints scope, remembers the layout, looks up a localized "more" label when
 * the text spans more than i lines, and draws the text with a remembered click handler. For other
 * ids it hands a BaseIdEntity and the captured onClick to a captured item renderer. Each branch
 * first settles the change bits of its first parameter and skips to the group end when nothing
 * changed.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight

import coil3.decode.DecodeUtils

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt

/**
 * captured holds either the text String or the item renderer. invoke casts it to the type its
 * classId branch expects, so a mismatched pair fails with ClassCastException.
 */
internal class MobileContentPreviewLambda17 private constructor(
    private val classId: Int,
    private val captured: Any,
    private val i: Int,
    private val onClick: Function0<Unit>,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Always selects the text branch, with i as the line-count threshold.
     */
    constructor(i: Int, text: String, onClick: Function0<Unit>) : this(0, text, i, onClick)

    /**
     * Takes classId as given, which lets callers reach the renderer branches.
     */
    constructor(
        itemContent: Function4<BaseIdEntity, Function0<Unit>, Composer, Int, Unit>,
        onClick: Function0<Unit>,
        i: Int,
        classId: Int,
    ) : this(classId, itemContent, i, onClick)

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> {
                val text = captured as String
                val boxWithConstraintsScope = p1 as BoxWithConstraintsScopeImpl
                val composer = p2 as Composer
                var flags = p3 as Int
                // Compose change-tracking bits for the scope parameter
                if ((flags and 6) == 0) {
                    // When both bits under mask 6 are clear, the caller gave no change state for
                    // the scope. The composer is asked instead, and 4 (changed) or 2 (same) is
                    // or-ed in.
                    flags = flags or if ((composer as ComposerImpl).changed(boxWithConstraintsScope)) 4 else 2
                }
                // Masks bits 0, 1 and 4, and only 18 permits skipping. For example, flags 18 gives
                // false, while 20 gives 20 and 19 = 16, so true.
                val parametersChanged = (flags and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, parametersChanged)) {
                    val measurer = ParagraphKt.rememberTextMeasurer(impl)
                    val appTypography = MobileButtonsKt.getMobileAppTypography(impl).bodies.b1s14

                    // The layout is kept in one remembered slot. It is measured again only when
                    // the text differs from the last composition, or when the slot still holds
                    // Composer.Empty on first composition.
                    val textChanged = impl.changed(text)
                    var measured = impl.rememberedValue()
                    if (textChanged || measured === Composer.Empty) {
                        measured = measurer.measure(
                            text = text,
                            style = appTypography,
                            constraints = boxWithConstraintsScope.constraints
                        )
                        impl.updateRememberedValue(measured)
                    }
                    val result = measured as TextLayoutResult

                    // Distinct replace-group keys keep the slot table aligned when this branch
                    // flips. With i = 3, a two-line measurement takes the empty group and a
                    // five-line one looks up the localized more label.
                    if (text.isEmpty() || result.multiParagraph.lineCount <= i) {
                        impl.startReplaceGroup(720675007)
                        impl.end(false)
                    } else {
                        impl.startReplaceGroup(720709014)
                        val more = (impl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
                            .translateById(R.string.more)
                        StringBuilder("... ").append(more)
                        impl.end(false)
                    }

                    val info = result.multiParagraph

                    impl.startReplaceGroup(721809793)
                    // The click lambda is rebuilt only when onClick changes, so the modifier gets
                    // the same instance across recompositions.
                    val onClickChanged = impl.changed(onClick)
                    var clickAction: Any? = impl.rememberedValue()
                    if (onClickChanged || clickAction === Composer.Empty) {
                        clickAction = { onClick.invoke() }
                        impl.updateRememberedValue(clickAction)
                    }
                    DecodeUtils.TextBodyB1Size14_VE2p6Qo(
                        EventTimerKt.noRippleClickable(Modifier, clickAction as Function0<Unit>),
                        text,
                        0L,
                        i,
                        0,
                        null,
                        FontWeight.Normal,
                        2,
                        null,
                        impl,
                        14155776,
                        308
                    )
                    impl.end(false)
                } else {
                    impl.skipToGroupEnd()
                }
            }

            1 -> {
                val itemContent = captured as Function4<BaseIdEntity, Function0<Unit>, Composer, Int, Unit>
                val entity = p1 as BaseIdEntity
                val composer = p2 as Composer
                var flags = p3 as Int
                // The bit with value 8 picks how the entity is compared: changed compares by
                // equality, and changedInstance compares by reference.
                if ((flags and 6) == 0) {
                    flags = flags or if (if ((flags and 8) == 0) (composer as ComposerImpl).changed(entity)
                        else (composer as ComposerImpl).changedInstance(entity)) 4 else 2
                }
                val parametersChanged = (flags and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, parametersChanged)) {
                    // The forwarded mask keeps the entity bits (mask 0xe), copies bit 12 of i into
                    // bit 3 and or-s in 0x30. For example, flags 4 with i = 0x1000 gives 4 or 8 or
                    // 0x30 = 0x3C.
                    itemContent.invoke(entity, onClick, impl, flags and 0xe or (i shr 9 and 8 or 0x30))
                } else {
                    impl.skipToGroupEnd()
                }
            }

            else -> {
                // Any classId other than 0 or 1 lands here and runs the same steps as classId 1.
                val itemContent = captured as Function4<BaseIdEntity, Function0<Unit>, Composer, Int, Unit>
                val entity = p1 as BaseIdEntity
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or if (if ((flags and 8) == 0) (composer as ComposerImpl).changed(entity)
                        else (composer as ComposerImpl).changedInstance(entity)) 4 else 2
                }
                val parametersChanged = (flags and 0x13) != 18
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(flags and 1, parametersChanged)) {
                    itemContent.invoke(entity, onClick, impl, flags and 0xe or (i shr 9 and 8 or 0x30))
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
    }


}
