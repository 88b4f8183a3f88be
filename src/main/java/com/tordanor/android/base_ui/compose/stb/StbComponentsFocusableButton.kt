/*
 * Draws the d-pad button row for a given loading flag. It first works out from the flag and the
 * incoming mask whether its body must run. It then picks a focusable or a non-focusable modifier
 * chain and joins it with the size, the focus requester and the caller's modifier. Finally it
 * emits an optional spinner and a single-line label.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

/**
 * Content of a d-pad button:
 *  when [kind] is set and not loading → d-pad-focusable Row; otherwise a Row
 *  with a filled background. While loading a Circular spinner is shown before
 *  the label. The label is the "wait" text while loading, otherwise it is
 *  resolved from stringRes (through the localizator) or taken from the plain string.
 */
class StbComponentsFocusableButton(
    private val kind: Boolean,
    private val onClick: () -> Unit,
    private val requester: FocusRequester,
    private val colors: StbDpadColors,
    private val modifier: Modifier,
    private val backgroundColor: Color,
    private val shape: RoundedCornerShape,
    private val width: Dp,
    private val height: Dp,
    private val holder: MutableState<FocusInteraction.Focus?>,
    private val stringRes: Int?,
    private val text: String,
    private val textColor: Color,
) : (Boolean, Composer, Int) -> Unit {

    /**
     * changed is the caller's mask for isLoading. The body is skipped when the mask shows the flag
     * unchanged and the call is not forced.
     */
    override fun invoke(isLoading: Boolean, c: Composer, changed: Int) {
        var dirty = changed
        // Bits 2 and 4 (mask 6) state whether isLoading changed. When neither is set, the composer
        // is asked directly, and 4 is recorded if the value changed and 2 if it is the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or
                (if (c.changed(isLoading)) {
                    4
                } else {
                    2
                })
        }
        // Example: with changed 16 and isLoading the same as before, dirty becomes 18 and 18 and
        // 19 is 18, so it skips. If isLoading changed, dirty is 20, 20 and 19 is 16, and the body
        // runs.
        if (c.shouldExecute(dirty and 1, (dirty and 19) != 18)) {
            val base: Modifier = Modifier
            // When kind is false or the button is loading, the row gets a shaped background and
            // canFocus false, so it cannot take d-pad focus while loading.
            val styled = if (!kind || isLoading) {
                // Separate replace groups give each branch its own slots, so the cached values of
                // one branch are never read by the other.
                c.startReplaceGroup(-472608515)
                val result = base
                    .background(backgroundColor, shape)
                    .focusProperties(c.cache<FocusProperties.() -> Unit>(false) { { canFocus = false } })
                c.endReplaceGroup()
                result
            } else {
                c.startReplaceGroup(-473036470)
                // Both focus callbacks are built once through cache(false) and reused on later
                // recompositions. Each is bound to the same holder, with a different int.
                val result = base
                    .stbDpadFocusable(onClick = onClick, onFocus = c.cache(false) { StbFocusStateCallback(holder, 2) }, focusRequester = requester, colors = colors, containerShape = null)
                    .onFocusEvent(c.cache(false) { StbFocusStateCallback(holder, 3) })
                c.endReplaceGroup()
                result
            }
            // The requester, minimum width and fixed height are applied first, then the branch
            // styling, and the caller's modifier comes last in the chain.
            val rowModifier = base
                .focusRequester(requester)
                .widthIn(min = width)
                .height(height)
                .then(styled)
                .then(modifier)

            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spinner is drawn only while loading, sized and padded from the app
                // dimensions and tinted with the tertiary text colour.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(getAppDimens(c).value36dp)
                            .padding(getAppDimens(c).value4dp),
                        color = getAppColors(c).textAndIcons.tertiary,
                    )
                }
                // While loading the label is the "wait" text.
                val source = if (isLoading) R.string.wait_button else stringRes
                // Example: when not loading and stringRes is null, the plain text is shown. When
                // not loading and stringRes is set, its translation wins over text. While loading,
                // the wait string is translated whatever the other two hold.
                val resolved = if (source != null) {
                    LocalAppLocalizator.current.engine.translateById(source)
                } else {
                    text
                }
                StbTextTitle3Bold(
                    text = resolved,
                    color = textColor,
                    maxLines = 1,
                    c = c,
                    changed = 384,
                    changed1 = 248,
                )
            }
        } else {
            // When nothing relevant changed, the whole group is skipped and the row from the
            // previous composition stays as it was.
            c.skipToGroupEnd()
        }
    }
}
