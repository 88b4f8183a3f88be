/*
 * Draws a text field's label for one composition pass. It reads the animated progress and colors,
 * blends the large and small body styles by that progress, and optionally swaps in the animated
 * text color. It then hands the color, the style and the wrapped label content to the decoration
 * helper. When the composer reports nothing changed and skipping is allowed, the previous output
 * is kept.
 */
package androidx.compose.material3.internal

import androidx.compose.animation.core.Transition
import androidx.compose.material3.ButtonKtButton21
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ParagraphKt
import androidx.compose.ui.text.TextStyle

public class TextFieldImplKtCommonDecorationBox3DecoratedLabel11(
    @JvmField val bodyLarge: TextStyle,
    @JvmField val bodySmall: TextStyle,
    labelProgress: Transition<*>.TransitionAnimationState<*, *>,
    labelContentColor: Transition<*>.TransitionAnimationState<*, *>,
    @JvmField val overrideLabelTextStyleColor: Boolean,
    labelTextStyleColor: Transition<*>.TransitionAnimationState<*, *>,
    @JvmField val label: Function3<*, *, *, *>,
    @JvmField val labelScope: TextFieldImplKtCommonDecorationBox3LabelScope11,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kept as State so that each value read inside invoke happens during composition, which ties
     * this label to the running animations.
     */
    @JvmField val labelProgress: State<*> = labelProgress;
    @JvmField val labelContentColor: State<*> = labelContentColor;
    @JvmField val labelTextStyleColor: State<*> = labelTextStyleColor;

    public override operator fun invoke(p1: Any?, p2: Any?): Any? {
        val ignore = p1 as Composer;
        val flags = (p2 as Number).toInt();
        // The low two flag bits drive the change test. For example, flags 2 gives 2 and 3 = 2, so
        // changed is false and the body may be skipped.
        val changed = (flags and 3) != 2;
        val impl = ignore as ComposerImpl;
        // Progress 0 keeps bodyLarge and 1 gives bodySmall. With font sizes of 16sp and 12sp, 0.5
        // would give 14sp.
        if (impl.shouldExecute(flags and 1, changed)) {
            // Interpolates the label style between the large and small body styles.
            val labelTextStyle = ParagraphKt.lerp(bodyLarge, bodySmall, (labelProgress.value as Number).toFloat());
            // With the override on, the blended style is copied with the animated color. Otherwise
            // the style keeps whatever color the blend produced.
            val coloredLabelTextStyle = if (overrideLabelTextStyleColor) TextStyle.`copy_p1EtxEg$default`(labelTextStyle, (labelTextStyleColor.value as Color).value, 0L, null, null, 0L, 0L, null, null, 16777214) else labelTextStyle;
            // The content color is read separately from the text style color, and both reach the
            // decoration helper.
            val labelColor = (labelContentColor.value as Color).value;
            TextFieldImplKt.Decoration_3J_VO9M(labelColor, coloredLabelTextStyle, Thread_jvmKt.rememberComposableLambda(1157484991, ButtonKtButton21(4, label, labelScope), impl), impl, 384);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit;
    }
}
