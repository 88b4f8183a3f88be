/*
 * Packs one set of common error-screen arguments into a (Composer, Int) function, so the same
 * content can be drawn again by calling it with a Composer. invoke passes the captured flags,
 * click callbacks, texts and ErrorScreenModel through unchanged to PhoneCommonErrorScreen or
 * TabletCommonErrorScreen, as selected by classId.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.error_core.entity.ErrorScreenModel

// classId 0 draws the phone layout, any other value the tablet layout
internal class CommonErrorScreenRestartLambda(
    private val isFirst: Boolean,
    private val isSecond: Boolean,
    private val isThird: Boolean,
    private val onFirstClick: () -> Unit,
    private val onSecondClick: () -> Unit,
    private val onThirdClick: () -> Unit,
    private val title: String,
    private val subtitle: String,
    private val model: ErrorScreenModel,
    changed: Int,
    private val classId: Int,
): (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // Both branches pass updateChangedFlags(0b1) as the changed flags. The callee gets the
        // same bits on every call, whatever value was given to the constructor or to invoke.
        when(classId) {
        0 -> PhoneCommonErrorScreen(
            isFirst = isFirst,
            isSecond = isSecond,
            isThird = isThird,
            onFirstClick = onFirstClick,
            onSecondClick = onSecondClick,
            onThirdClick = onThirdClick,
            title = title,
            subtitle = subtitle,
            model = model,
            composer = composer,
            changed = updateChangedFlags(0b1)
        )

            else ->
            TabletCommonErrorScreen(
                isFirst = isFirst,
                isSecond = isSecond,
                isThird = isThird,
                onFirstClick = onFirstClick,
                onSecondClick = onSecondClick,
                onThirdClick = onThirdClick,
                title = title,
                subtitle = subtitle,
                model = model,
                composer = composer,
                changed = updateChangedFlags(0b1)
            )
        }
    }
}
