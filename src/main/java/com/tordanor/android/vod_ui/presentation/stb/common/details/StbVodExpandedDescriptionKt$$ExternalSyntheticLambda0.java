/*
 * Captures every argument of a StbVodDetailsExpandedDescription call so the call can be replayed
 * later as a two-argument function taking a Composer and an integer. The constructor stores eleven
 * values plus an int of flags. invoke casts its first argument to Composer, unboxes and discards
 * the second, then re-issues the call with the captured values.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import com.tordanor.android.vod_ui.presentation.stb.common.details.StbVodExpandedDescriptionKt;

import com.tordanor.android.base_core.domain.BaseNameEntity;
import com.tordanor.android.base_ui.compose.common.entity.ListDto;
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

public final class StbVodExpandedDescriptionKt$$ExternalSyntheticLambda0 implements Function2 {
    public final StbDetailsContentUiState f$0;
    public final Function1 f$1;
    /**
     * Although declared here, f$10 is the eleventh value passed to
     * StbVodDetailsExpandedDescription, and f$11 holds the constructor's final int. The field's
     * index, not its declaration order, gives its position in the call.
     */
    public final FocusRequester f$10;
    public final int f$11;
    public final Modifier f$2;
    public final FocusRequester f$3;
    public final FocusRequester f$4;
    public final Function0 f$5;
    public final ListDto f$6;
    public final KFunction f$7;
    public final Integer f$8;
    public final BaseNameEntity f$9;

    public StbVodExpandedDescriptionKt$$ExternalSyntheticLambda0(StbDetailsContentUiState stbDetailsContentUiState, Function1 function1, Modifier modifier, FocusRequester focusRequester, FocusRequester focusRequester2, Function0 function0, ListDto listDto, KFunction kFunction, Integer num, BaseNameEntity baseNameEntity, FocusRequester focusRequester3, int i) {
        this.f$0 = stbDetailsContentUiState;
        this.f$1 = function1;
        this.f$2 = modifier;
        this.f$3 = focusRequester;
        this.f$4 = focusRequester2;
        this.f$5 = function0;
        this.f$6 = listDto;
        this.f$7 = kFunction;
        this.f$8 = num;
        this.f$9 = baseNameEntity;
        this.f$10 = focusRequester3;
        this.f$11 = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the lowest bit of the stored flags before Updater.updateChangedFlags normalizes
        // them; for example, f$11 = 6 becomes 7 and f$11 = 7 stays 7.
        StbVodExpandedDescriptionKt.StbVodDetailsExpandedDescription(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, composer, Updater.updateChangedFlags(this.f$11 | 1));
        return Unit.INSTANCE;
    }
}
