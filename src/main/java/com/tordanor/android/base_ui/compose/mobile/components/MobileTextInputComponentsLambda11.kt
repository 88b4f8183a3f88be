/*
 * Composable body serving two unrelated callers, chosen by which constructor built it. Built from
 * text-input data, it draws a field's trailing icon: remembered semantics and a remembered click
 * action sit on a click modifier, and the image is either the given vector or an eye drawable
 * picked from passwordVisibility. Built from card data, it recomposes MobileTvShowEpisodeCard with
 * the stored values. The slots and flags mean different things for each constructor, so each may
 * only be read in the branch that matches classId.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import com.moengage.cards.core.internal.`CardSyncManager$$ExternalSyntheticLambda19`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowEpisodeCard
import com.tordanor.android.base_ui.compose.stb.getAppColors

class MobileTextInputComponentsLambda11 : Function2<Composer, Int, Unit> {
    /**
     * 0 selects the text-input icon branch in invoke and 1 the card branch; any value other than 0
     * falls into the card branch.
     */
    val classId: Int
    /**
     * Holds onIconClick for classId 0 or the first nullable text for classId 1; each slot below
     * likewise changes meaning with classId and is cast back in invoke.
     */
    val firstValue: Any?
    val secondValue: Any?
    val firstFlag: Boolean
    val thirdValue: Any?
    val fourthValue: Any?
    val fifthValue: Any?
    val secondFlag: Boolean

    /**
     * Card constructor: the slots are filled in the order MobileTvShowEpisodeCard takes its
     * parameters, so invoke can hand them back positionally.
     */
    constructor(
        firstText: String?,
        purchaseInfo: PurchaseInfo?,
        firstFlag: Boolean,
        modifier: Modifier,
        secondText: String?,
        longValue: Long?,
        secondFlag: Boolean,
        changed: Int
    ) {
        classId = 1
        firstValue = firstText
        secondValue = purchaseInfo
        this.firstFlag = firstFlag
        thirdValue = modifier
        fourthValue = secondText
        fifthValue = longValue
        this.secondFlag = secondFlag
    }

    /**
     * Icon constructor used by MobileTextInputComponentsLambda2: firstFlag keeps isPasswordField
     * and secondFlag keeps hideIconWhenEmpty.
     */
    constructor(
        isPasswordField: Boolean,
        onIconClick: Function0<Unit>,
        timer: MobileLoginTextInputComponentTimer,
        hideIconWhenEmpty: Boolean,
        value: TextFieldValue,
        icon: ImageVector,
        passwordVisibility: MutableState<PasswordVisibility>
    ) {
        classId = 0
        firstFlag = isPasswordField
        firstValue = onIconClick
        secondValue = timer
        secondFlag = hideIconWhenEmpty
        thirdValue = value
        fourthValue = icon
        fifthValue = passwordVisibility
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val onIconClick = firstValue as Function0<Unit>
                val timer = secondValue as MobileLoginTextInputComponentTimer
                val value = thirdValue as TextFieldValue
                val icon = fourthValue as ImageVector
                val passwordVisibility = fifthValue as MutableState<PasswordVisibility>
                val composerImpl = composer as ComposerImpl
                // With changed = 2 the low two bits equal 2, so the first argument is false and
                // the composer may go to skipToGroupEnd and keep the earlier icon; with changed =
                // 3 it is true and the body runs.
                if (composerImpl.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // rememberedValue reads the next slot in order, so these remember steps must
                    // keep the same count and order on every pass.
                    var semanticsProperties = composerImpl.rememberedValue()
                    if (semanticsProperties === Composer.Empty) {
                        // The semantics block takes no inputs, so it is created on the first pass
                        // and never rebuilt.
                        semanticsProperties = MobileButtonsKtCallback(11)
                        composerImpl.updateRememberedValue(semanticsProperties)
                    }
                    val semanticsModifier = Modifier.semantics(
                        false,
                        semanticsProperties as SemanticsPropertyReceiver.() -> Unit
                    )
                    val isPasswordField = firstFlag
                    // Using or rather than || makes all three changed calls run, so each key's
                    // slot is compared and stored on every pass.
                    val invalid = composerImpl.changed(isPasswordField) or
                        composerImpl.changed(onIconClick) or
                        composerImpl.changedInstance(timer)
                    var onClick = composerImpl.rememberedValue()
                    // The click action is rebuilt only when isPasswordField, onIconClick or the
                    // timer instance changes; passwordVisibility is captured but is not one of the
                    // keys.
                    if (invalid || onClick === Composer.Empty) {
                        val clickAction = `CardSyncManager$$ExternalSyntheticLambda19`(
                            isPasswordField,
                            onIconClick,
                            timer,
                            passwordVisibility,
                            4
                        )
                        composerImpl.updateRememberedValue(clickAction)
                        onClick = clickAction
                    }
                    // The icon stays invisible while the field is empty if so requested
                    val iconModifier = semanticsModifier.noRippleClickable(onClick as () -> Unit)
                        .alpha(if (secondFlag && value.annotatedString.text.length <= 0) 0f else 1f)
                    // Non-password fields draw the supplied vector; password fields ignore it and
                    // draw an eye drawable instead.
                    if (!isPasswordField) {
                        composerImpl.startReplaceGroup(-215959015)
                        Icon(
                            icon,
                            null,
                            iconModifier,
                            getAppColors(composerImpl).textAndIcons.secondary,
                            composerImpl,
                            0
                        )
                        composerImpl.endReplaceGroup()
                    } else {
                        composerImpl.startReplaceGroup(-215648705)
                        val painter: Painter
                        // eye_open is used only for Visible; every other PasswordVisibility value,
                        // Full included, gets the plain eye drawable.
                        if (passwordVisibility.value == PasswordVisibility.Visible) {
                            // Each drawable branch has its own group key, so switching between
                            // them replaces that group's slots instead of reusing the other
                            // branch's.
                            composerImpl.startReplaceGroup(-215518288)
                            painter = painterResource(R.drawable.ic_text_input_eye_open, composerImpl, 0)
                            composerImpl.endReplaceGroup()
                        } else {
                            composerImpl.startReplaceGroup(-215413105)
                            painter = painterResource(R.drawable.ic_text_input_eye, composerImpl, 0)
                            composerImpl.endReplaceGroup()
                        }
                        Icon(
                            painter,
                            null,
                            iconModifier,
                            getAppColors(composerImpl).textAndIcons.secondary,
                            composerImpl,
                            Painter.`$stable` or 0x30
                        )
                        composerImpl.endReplaceGroup()
                    }
                } else {
                    composerImpl.skipToGroupEnd()
                }
            }

            else -> {
                // The card branch does not look at the incoming changed value; it recomposes
                // MobileTvShowEpisodeCard with fixed flags, and the Modifier slot must be non-null
                // while the other slots may hold null.
                val changedFlags = updateChangedFlags(1572865)
                MobileTvShowEpisodeCard(
                    firstValue as String?,
                    secondValue as PurchaseInfo?,
                    firstFlag,
                    thirdValue as Modifier,
                    fourthValue as String?,
                    fifthValue as Long?,
                    secondFlag,
                    composer,
                    changedFlags
                )
            }
        }
    }
}
