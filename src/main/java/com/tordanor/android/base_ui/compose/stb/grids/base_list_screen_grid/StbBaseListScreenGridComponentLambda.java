/*
 * Captures every argument of a vertical grid list screen call so that the call can be replayed
 * later. Invoking the lambda with a Composer passes the stored source, ids, callbacks, sizes,
 * flags and item to Room.StbBaseListScreenVerticalGridNew_g_PQw9k in the same order, followed by
 * the composer and three bitmasks. The object holds no mutable state; every field is final and set
 * once in the constructor.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.room.Room;

import com.tordanor.android.base_core.domain.BaseNameEntity;
import com.tordanor.android.base_core.domain.bundles.BundleItem;
import com.tordanor.android.base_core.paging.PagingSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function8;

public final class StbBaseListScreenGridComponentLambda implements Function2 {
    public final BaseNameEntity $archive;
    public final int $columns;
    public final int $id;
    public final boolean $isFirstPage;
    public final boolean $isVisible;
    public final BundleItem $item;
    public final float $itemHeight;
    public final Function8 $itemRender;
    public final float $itemWidth;
    public final StbBaseListScreenStateListener $listener;
    public final Modifier $modifier;
    public final Function1 $onItemClick;
    public final Function1 $onSelect;
    public final PagingSource $source;
    public final LazyGridState $state;
    public final String $title;
    public final Function4 $topContent;
    /**
     * The two changed masks and the default mask are stored as given, and invoke adjusts only the
     * first of them before passing them on.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    /**
     * Each argument is stored into the field of the same name, and changed, changed1 and
     * defaultFlags become $$changed, $$changed1 and $$default; the target call later reads them
     * back in this exact order, so reordering either side misaligns arguments of equal type.
     */
    public StbBaseListScreenGridComponentLambda(PagingSource source, int id, String title, BaseNameEntity archive, Function1 onItemClick, LazyGridState state, Function8 itemRender, float itemWidth, float itemHeight, Function4 topContent, StbBaseListScreenStateListener listener, Modifier modifier, Function1 onSelect, int columns, boolean isFirstPage, boolean isVisible, BundleItem item, int changed, int changed1, int defaultFlags) {
        this.$source = source;
        this.$id = id;
        this.$title = title;
        this.$archive = archive;
        this.$onItemClick = onItemClick;
        this.$state = state;
        this.$itemRender = itemRender;
        this.$itemWidth = itemWidth;
        this.$itemHeight = itemHeight;
        this.$topContent = topContent;
        this.$listener = listener;
        this.$modifier = modifier;
        this.$onSelect = onSelect;
        this.$columns = columns;
        this.$isFirstPage = isFirstPage;
        this.$isVisible = isVisible;
        this.$item = item;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is only cast to Integer, and its value is never used, so the masks
        // come from the captured fields rather than from the caller.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Sets the lowest bit of the first changed mask before Updater.updateChangedFlags, passes
        // the second mask through the same helper without that bit, and passes the default mask
        // untouched.
        Room.StbBaseListScreenVerticalGridNew_g_PQw9k(this.$source, this.$id, this.$title, this.$archive, this.$onItemClick, this.$state, this.$itemRender, this.$itemWidth, this.$itemHeight, this.$topContent, this.$listener, this.$modifier, this.$onSelect, this.$columns, this.$isFirstPage, this.$isVisible, this.$item, composer, Updater.updateChangedFlags(this.$$changed | 1), Updater.updateChangedFlags(this.$$changed1), this.$$default);
        return Unit.INSTANCE;
    }
}
