/*
 * Compose content lambda that, when invoked with a Composer, renders one of three composables
 * chosen by classId and passes the stored id and name. classId 0 draws the mobile category card, 1
 * draws the card content, and any other value draws the subscription error details item. The
 * incoming changed argument is only cast, and each branch instead gets a changed mask built from
 * the constant 1.
 */
package com.tordanor.android.base_ui.compose.stb.category;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;
import com.tordanor.android.base_ui.compose.stb.category.CategoryCardsKt;

import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CategoryCardsComposeLambda implements Function2 {
    /**
     * Selects the branch in invoke; values other than 0 and 1 fall through to the default case.
     */
    public final int classId;
    public final int id;
    public final String name;

    // This constructor always selects the subscription error details item.
    public CategoryCardsComposeLambda(int id, String name, int unusedFlag) {
        this.classId = 2;
        this.id = id;
        this.name = name;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Each case returns Unit.INSTANCE, so the lambda has no result beyond drawing into the
        // composer.
        switch (this.classId) {
            case 0:
                CategoryCardsKt.MobileCategoryCardNew(this.id, Updater.updateChangedFlags(1), composer, this.name);
                return Unit.INSTANCE;
            case 1:
                CategoryCardsKt.MobileCategoryCardContentNEw(this.id, Updater.updateChangedFlags(1), composer, this.name);
                return Unit.INSTANCE;
            default:
                StbErrorScreenKt.StbSubscriptionErrorDetailsItem(this.id, Updater.updateChangedFlags(1), composer, this.name);
                return Unit.INSTANCE;
        }
    }

    /**
     * Lets the caller pick the branch through classId; as in the other constructor, the third
     * argument is not read.
     */
    public CategoryCardsComposeLambda(String name, int id, int unusedFlag, int classId) {
        this.classId = classId;
        this.name = name;
        this.id = id;
    }
}
