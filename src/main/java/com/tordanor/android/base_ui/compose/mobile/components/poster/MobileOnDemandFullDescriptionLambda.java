/*
 * Captures a modifier, five strings and a click callback, and when invoked with a Composer renders
 * one of two description composables from them. The first constructor, with the modifier first,
 * sets classId 0; the second, with the modifier last, sets classId 1. So the argument order chosen
 * at construction decides the branch. Both branches pass the same values in the same order and
 * differ only in the target and the fixed flags value.
 */
package com.tordanor.android.base_ui.compose.mobile.components.poster;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import com.tordanor.android.base_ui.compose.stb.StbTvShowExpandedDescriptionKt;
import androidx.work.WorkManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobileOnDemandFullDescriptionLambda implements Function2 {

    // 0 renders the mobile description, anything else the STB tv show description
    public final int classId;
    public final Modifier $modifier;
    public final String $title;
    public final String $subTitle;
    public final String $genres;
    public final String $duration;
    public final String $rating;
    public final Function0 $onClick;

    /**
     * The trailing int is never read, and classId is fixed to 0.
     */
    public MobileOnDemandFullDescriptionLambda(Modifier modifier, String title, String subTitle, String genres, String duration, String rating, Function0 onClick, int ignored) {
        this.classId = 0;
        this.$modifier = modifier;
        this.$title = title;
        this.$subTitle = subTitle;
        this.$genres = genres;
        this.$duration = duration;
        this.$rating = rating;
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object changed) {
        // In each branch the second argument is only cast to Number as a type check, so a
        // non-Number throws ClassCastException. The flags handed on are fixed values run through
        // Updater.updateChangedFlags, never the invoker's.
        int id = this.classId;
        Modifier modifier = this.$modifier;
        switch (id) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) changed).intValue();
                WorkManager.MobileOnDemandFullDescription(Updater.updateChangedFlags(1572867 | 4), composer, modifier, this.$title, this.$subTitle, this.$genres, this.$duration, this.$rating, this.$onClick);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) changed).intValue();
                StbTvShowExpandedDescriptionKt.StbTvShowExpandedDescription(Updater.updateChangedFlags(1769473), composer2, modifier, this.$title, this.$subTitle, this.$genres, this.$duration, this.$rating, this.$onClick);
                return Unit.INSTANCE;
        }
    }

    /**
     * Same fields as the first constructor in a different parameter order. The trailing int is
     * never read, and classId is fixed to 1.
     */
    public MobileOnDemandFullDescriptionLambda(String title, String subTitle, String genres, String duration, String rating, Function0 onClick, Modifier modifier, int ignored) {
        this.classId = 1;
        this.$title = title;
        this.$subTitle = subTitle;
        this.$genres = genres;
        this.$duration = duration;
        this.$rating = rating;
        this.$onClick = onClick;
        this.$modifier = modifier;
    }
}
