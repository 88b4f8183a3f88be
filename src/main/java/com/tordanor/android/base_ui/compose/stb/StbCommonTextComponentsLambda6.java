/*
 * Replays either StbTextTitle3Bold_SDSKqq8 (variant 0) or
 * MobileLoginTextInputWithSubmitComponent_S8uvddw (variant 1) when invoke(composer, changed) runs.
 * The two calls share five Object slots whose types change with the variant, plus three ints,
 * firstInt, secondInt and thirdInt, that land in different argument positions. Each constructor
 * fixes its own variant, so the slot types match the casts in invoke.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.text.style.TextAlign;

import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StbCommonTextComponentsLambda6 implements Function2 {
    public final int variant;
    /**
     * String text in variant 0, the Function2 label in variant 1.
     */
    public final Object textOrLabel;
    /**
     * Boxed Color in variant 0, TextFieldValue in variant 1.
     */
    public final Object colorOrValue;
    public final int firstInt;
    public final int secondInt;
    /**
     * Modifier in variant 0, the onValueChange Function1 in variant 1.
     */
    public final Object modifierOrOnValueChange;
    /**
     * TextAlign in variant 0, the onSubmit Function1 in variant 1.
     */
    public final Object alignOrOnSubmit;
    public final int thirdInt;
    /**
     * FontWeight in variant 0, KeyboardActions in variant 1.
     */
    public final Object weightOrActions;
    public final int changed;
    public final int defaults;

    public StbCommonTextComponentsLambda6(String text, Color color, int firstInt, int secondInt, Modifier modifier,
            TextAlign textAlign, int thirdInt, FontWeight weight, int changed, int defaults) {
        this.variant = 0;
        this.textOrLabel = text;
        this.colorOrValue = color;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.modifierOrOnValueChange = modifier;
        this.alignOrOnSubmit = textAlign;
        this.thirdInt = thirdInt;
        this.weightOrActions = weight;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    String text = (String) textOrLabel;
                    Color color = (Color) colorOrValue;
                    Modifier modifier = (Modifier) modifierOrOnValueChange;
                    TextAlign align = (TextAlign) alignOrOnSubmit;
                    FontWeight weight = (FontWeight) weightOrActions;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // firstInt and secondInt go right after color and thirdInt after align,
                    // matching the variant-0 constructor's parameter order.
                    StbTypeKt.StbTextTitle3Bold_SDSKqq8(text, color, firstInt, secondInt, modifier, align, thirdInt,
                            weight, composer, updateChangedFlags, defaults);
                    return Unit.INSTANCE;
                }
            // Reached only from the constructor that stores 1, so the five casts below match the
            // values stored there.
            default:
                {
                    Function2 label = (Function2) textOrLabel;
                    TextFieldValue value = (TextFieldValue) colorOrValue;
                    Function1 onValueChange = (Function1) modifierOrOnValueChange;
                    Function1 onSubmit = (Function1) alignOrOnSubmit;
                    KeyboardActions actions = (KeyboardActions) weightOrActions;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(changed | 1);
                    // firstInt follows label, secondInt follows onSubmit and thirdInt follows
                    // actions, mirroring this constructor's order, so each int keeps its position
                    // from capture to call.
                    MobileLoginComponentsKt.MobileLoginTextInputWithSubmitComponent_S8uvddw(label, firstInt, value,
                            onValueChange, onSubmit, secondInt, actions, thirdInt, composer, updateChangedFlags,
                            defaults);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Fixes variant 1 and fills the same slots as the other constructor with the text-input
     * arguments.
     */
    public StbCommonTextComponentsLambda6(Function2 label, int firstInt, TextFieldValue value,
            Function1 onValueChange, Function1 onSubmit, int secondInt, KeyboardActions actions, int thirdInt,
            int changed, int defaults) {
        this.variant = 1;
        this.textOrLabel = label;
        this.firstInt = firstInt;
        this.colorOrValue = value;
        this.modifierOrOnValueChange = onValueChange;
        this.alignOrOnSubmit = onSubmit;
        this.secondInt = secondInt;
        this.weightOrActions = actions;
        this.thirdInt = thirdInt;
        this.changed = changed;
        this.defaults = defaults;
    }
}
