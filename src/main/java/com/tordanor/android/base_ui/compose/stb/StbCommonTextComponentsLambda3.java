/*
 * Holds a variant and four loosely typed captures that invoke turns into one of five composable
 * calls: StbTextBody1Bold_9ujoiOw, MobileBaseTextDescriptionComponent, an inline block shown for
 * an optional entity, StbMovieNightDetailsGridCardButtonsNew, or TabTitle. primary and secondary
 * are cast per variant, and firstInt and secondInt are plain arguments in some branches and a
 * source of flags in others. Only variant 2 reads the changedObject argument and does its own skip
 * handling; the other branches call their target unconditionally.
 */
package com.tordanor.android.base_ui.compose.stb;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;

import com.tordanor.android.base_core.domain.BaseNameEntity;
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt;
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.StbMovieNightPreviewTopContentKt;
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine;
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class StbCommonTextComponentsLambda3 implements Function2 {
    public final int variant;
    /**
     * Modifier, Function0, Function4, StbFakeFocusEngine or Function1, depending on variant.
     */
    public final Object secondary;
    /**
     * String, BaseNameEntity or Function0, depending on variant; variant 3 keeps the Function0
     * here and the engine in secondary.
     */
    public final Object primary;
    public final int firstInt;
    public final int secondInt;

    /**
     * Fixes variant 1: the function goes to secondary and the text to primary, and secondInt later
     * supplies the changed flags.
     */
    public StbCommonTextComponentsLambda3(int firstInt, int secondInt, String text, Function0 function) {
        this.variant = 1;
        this.secondary = function;
        this.primary = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (variant) {
            case 0:
                {
                    String text = (String) primary;
                    Modifier modifier = (Modifier) secondary;
                    Composer composer = (Composer) composerObject;
                    // Uses a fixed flag constant, so firstInt and secondInt are passed as plain
                    // arguments here.
                    int updateChangedFlags = Updater.updateChangedFlags(196657);
                    StbTypeKt.StbTextBody1Bold_9ujoiOw(text, firstInt, secondInt, modifier, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Function0 function = (Function0) secondary;
                    String text = (String) primary;
                    Composer composer = (Composer) composerObject;
                    // secondInt doubles as the changed value, with the lowest bit forced on, while
                    // firstInt is passed as an argument.
                    int updateChangedFlags = Updater.updateChangedFlags(secondInt | 1);
                    MobileButtonsKt.MobileBaseTextDescriptionComponent(function, text, firstInt, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    BaseNameEntity entity = (BaseNameEntity) primary;
                    Function4 content = (Function4) secondary;
                    Composer composer = (Composer) composerObject;
                    // The incoming changed value is read only in this branch: 2 gives (2 & 3) ==
                    // 2, so hasChanges is false and skipFlag is 0, which lets shouldExecute skip;
                    // 0 or 1 make hasChanges true.
                    int changed = (Integer) changedObject;
                    boolean hasChanges = (changed & 3) != 2;
                    int skipFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.shouldExecute(skipFlag, hasChanges)) {
                        // The content is only shown when an entity is present
                        if (entity != null) {
                            // Both branches open a replace group with distinct keys, so the single
                            // end(false) below closes whichever one was started.
                            composerImpl.startReplaceGroup(-1917541365);
                            // Operator precedence makes this (secondInt >> 24) & 8, which keeps
                            // only bit 27 of secondInt, so the flag passed to content is either 8
                            // or 0.
                            content.invoke(entity, firstInt, composerImpl, secondInt >> 24 & 8);
                        } else {
                            composerImpl.startReplaceGroup(-1936844662);
                        }
                        composerImpl.end(false);
                    } else {
                        // Skipping jumps past the group without invoking content.
                        composerImpl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Function0 function = (Function0) primary;
                    StbFakeFocusEngine engine = (StbFakeFocusEngine) secondary;
                    Composer composer = (Composer) composerObject;
                    int updateChangedFlags = Updater.updateChangedFlags(secondInt | 1);
                    StbMovieNightPreviewTopContentKt.StbMovieNightDetailsGridCardButtonsNew(function, engine,
                            firstInt, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String text = (String) primary;
                    Function1 function = (Function1) secondary;
                    Composer composer = (Composer) composerObject;
                    // Only the lowest bit is set; the captured ints are arguments to TabTitle, not
                    // flags.
                    int updateChangedFlags = Updater.updateChangedFlags(1);
                    MobileLoginComponentsKt.TabTitle(text, firstInt, secondInt, function, composer,
                            updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The caller picks the variant and must store primary and secondary with the types that that
     * variant's branch casts to.
     */
    public StbCommonTextComponentsLambda3(int firstInt, Object primary, Object secondary, int secondInt,
            int variant) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    /**
     * Puts the text in primary, for the variants that cast primary to String: 0, 1 and the default
     * branch.
     */
    public StbCommonTextComponentsLambda3(String text, int firstInt, int secondInt, Object secondary, int changed,
            int variant) {
        this.variant = variant;
        this.primary = text;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.secondary = secondary;
    }
}
