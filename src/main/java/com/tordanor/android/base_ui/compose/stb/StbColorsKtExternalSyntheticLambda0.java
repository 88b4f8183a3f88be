/*
 * Provides no-argument factories chosen by an integer id: each invoke switches on classId and
 * either builds a default object (theme colors, controllers, managers, an observer) or returns
 * Unit for ids that only need a do-nothing result. The id fixed at construction decides what every
 * later invoke returns. Results other than Unit are built anew on each call, so callers never
 * share an instance through this class.
 */
package com.tordanor.android.base_ui.compose.stb;

import com.tordanor.android.base_core.domain.AppConfigProvider;
import com.tordanor.android.base_ui.compose.StbLogoController;
import com.tordanor.android.base_ui.compose.common.StbFlavorColors;
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManager;
import com.tordanor.android.base_ui.compose.stb.app.GlobalKeyManagerKt$LocalGlobalKeyManager$1$1;
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.CardStateProvider;
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType;
import com.tordanor.android.base_ui.compose.stb.keyboard.StbCustomKeyboardController;
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.LongPressController;
import com.tordanor.android.base_ui.compose.stb.nav.StbNavRootKt$$ExternalSyntheticLambda0;
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController;
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager;
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController;
import com.tordanor.android.epg_ui.presentation.EpgSelectDialogObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScopeKt;

// Default factories, picked by classId.
public final class StbColorsKtExternalSyntheticLambda0 implements Function0 {
    /**
     * Set once in the constructor; ids outside 0 to 28 fall to the default branch and yield Unit.
     */
    public final int classId;

    public StbColorsKtExternalSyntheticLambda0(int classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // Follows the same path as the LocalColors default in StbColors.kt: it reads the
                // configured flavour colors and turns them into a dark theme.
                Object stbFlavourColor = AppConfigProvider.INSTANCE.getConfig().getStbFlavourColor();
                // Throws NullPointerException with this message when the config holds no flavour
                // colors; a non-null value of another type fails at the cast on the next line
                // instead.
                Intrinsics.checkNotNull(stbFlavourColor, "null cannot be cast to non-null type com.tordanor.android.base_ui.compose.common.StbFlavorColors");
                return StbColorsKt.formStbDarkTheme((StbFlavorColors) stbFlavourColor);
            case 1:
                // Ids that return Unit act as do-nothing callbacks, and the value carries no data.
                return Unit.INSTANCE;
            case 2:
                // Builds the controller with three null arguments and the flags true and false.
                return new StbQCSController(null, null, null, true, false);
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                // Hands the manager the shared singleton callback instance rather than a new
                // object.
                return new GlobalKeyManager(GlobalKeyManagerKt$LocalGlobalKeyManager$1$1.INSTANCE, null);
            case 8:
                return Unit.INSTANCE;
            case 9:
                // Each call opens a new MainScope, so each controller gets its own main-dispatcher
                // scope that lives until it is cancelled. The grid position object is the same
                // kind as the LocalMainScreenGridProviderPosition default.
                return new StbRowsVerticalComponentController(CoroutineScopeKt.MainScope(), new StbNavRootKt$$ExternalSyntheticLambda0(3), 0, new StbProviderPositionMainScreenGrid(), new StbLogoController());
            case 10:
                return new CardStateProvider(null, null);
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return Unit.INSTANCE;
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            case 16:
                // The keyboard language is the language code of the selected locale at the time of
                // the call; for example, a locale of en_US gives "en".
                return new StbCustomKeyboardController(AppConfigProvider.INSTANCE.getConfig().getSelectedLanguageLocale().getLanguage(), KeyboardType.FULL, null, null);
            case 17:
                return Unit.INSTANCE;
            case 18:
                return new LongPressController();
            case 19:
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                return new NavBarController(null, null, null);
            case 23:
                return new DialogManager();
            case 24:
                return Unit.INSTANCE;
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return new EpgSelectDialogObserver();
            case 28:
                return Unit.INSTANCE;
            // Any unknown id returns Unit instead of throwing.
            default:
                return Unit.INSTANCE;
        }
    }
}
