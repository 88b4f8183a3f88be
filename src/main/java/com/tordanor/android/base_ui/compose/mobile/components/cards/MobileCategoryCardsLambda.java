/*
 * Holds a title, a focus flag and a click callback, and when invoked with a Composer renders one
 * of two composables from them. The constructor used decides which one, since each fixes classId.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.MobileTshowPlayerItemsComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MobileCategoryCardsLambda implements Function2 {
    public final String      $title;
    public final boolean     $focused;
    public final Function0   $onClick;
    // 0 renders the category item, anything else the tv show season item
    public final int         classId;

    /**
     * Parameter order title, focused, onClick selects classId 0; the trailing int is never read.
     */
    public MobileCategoryCardsLambda(
        String title,
        boolean focused,
        Function0 onClick, int ignored
    ) {
        this.classId = 0;
        this.$title = title;
        this.$focused = focused;
        this.$onClick = onClick;
    }

    @Override
    public final Object invoke(
        final Object o, Object changed) {
        final int id = this.classId;
        final Composer composer = (Composer) o;
        ((Integer) changed).getClass();
        // The second argument is cast to Integer only as a type check, so a non-Integer throws
        // ClassCastException. Its value is not passed on: each branch hands a fixed flags value
        // through Updater.updateChangedFlags.
        switch (id) {
            case 0: {
                MobileBundleCardKt.MobileTvCategoryItem(Updater.updateChangedFlags(1 | 384), composer, this.$title, this.$onClick, this.$focused);
                return Unit.INSTANCE;
            }
            default: {
                MobileTshowPlayerItemsComponentKt.MobileTvShowPlayerSeasonItem(Updater.updateChangedFlags(6 | 1), composer, this.$title, this.$onClick, this.$focused);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Parameter order onClick, title, focused selects classId 1, so swapping the argument order
     * switches the rendered item. The trailing int is never read.
     */
    public MobileCategoryCardsLambda(
        final Function0 $onClick, final String $title, final boolean $focused, final int ignored) {
        this.classId = 1;
        this.$onClick = $onClick;
        this.$title = $title;
        this.$focused = $focused;
    }
}
