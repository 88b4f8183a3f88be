/*
 * Draws the body of a dialog for a clicked EPG program inside a box scope, picking one of two
 * layouts from a mode fixed when the object is built. Mode 0 builds a PopupDto from the program's
 * channel and shows it through MobilePaidGuestDialogLikeComposable, centred in the box, with two
 * remembered callbacks. Mode 1 builds a "number. name" label and shows it through
 * MobileLockedComponentContent with the channel id and three remembered callbacks. Both modes read
 * the same captured clicked program, grid click helper, dialog controller and function.
 */
package com.tordanor.android.epg_ui.presentation.mobile;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.sqlite.SQLite;

import com.bumptech.glide.RegistryFactory;
import com.tordanor.android.base_core.domain.content_set.ContentSet;
import com.tordanor.android.base_core.domain.content_set.PaymentMethod;
import com.tordanor.android.base_core.domain.content_set.PriceSettings;
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem;
import com.tordanor.android.base_ui.ResIdUtilKt;
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController;
import com.tordanor.android.base_ui.compose.stb.PopupDto;
import com.tordanor.android.epg_ui.presentation.mobile.environments.ClickedProgramDto;
import com.tordanor.android.epg_ui.presentation.mobile.environments.GridClickHelper;
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreenKt$$ExternalSyntheticLambda7;
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenKt$$ExternalSyntheticLambda1;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;

public final class MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda9 implements Function3 {
    public final ClickedProgramDto clickedProgramDto;
    public final GridClickHelper gridClickHelper;
    public final CrutchDialogController crutchDialogController;
    public final KFunction function;
    // 0: paid content dialog, 1: locked channel dialog
    public final int switching_field;

    /**
     * Arguments in the order dto, helper, controller, function select mode 0, the paid content
     * layout.
     */
    public MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda9(ClickedProgramDto clickedProgramDto, GridClickHelper helper, CrutchDialogController crutchDialogController, KFunction function) {
        this.switching_field = 0;
        this.clickedProgramDto = clickedProgramDto;
        this.gridClickHelper = helper;
        this.crutchDialogController = crutchDialogController;
        this.function = function;
    }

    /**
     * Arguments in the order dto, function, helper, controller select mode 1, the locked channel
     * layout; only the order differs from the other constructor.
     */
    public MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda9(ClickedProgramDto clickedProgramDto, KFunction kFunction, GridClickHelper helper, CrutchDialogController crutchDialogController) {
        this.switching_field = 1;
        this.clickedProgramDto = clickedProgramDto;
        this.function = kFunction;
        this.gridClickHelper = helper;
        this.crutchDialogController = crutchDialogController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ClickedProgramDto clickedProgramDto = this.clickedProgramDto;
        GridClickHelper gridClickHelper = this.gridClickHelper;
        CrutchDialogController crutchDialogController = this.crutchDialogController;
        KFunction kFunction = this.function;
        switch (this.switching_field) {
            case 0: {
                BoxScope boxScope = (BoxScope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(boxScope, "$this$CrutchDialogWorkaroundContentEntity");
                // When bits 6 are clear, the caller has sent no change information for the box
                // scope, so the composer is asked: bit 4 means it changed and bit 2 means it is
                // the same.
                if ((changed & 6) == 0) {
                    changed |= ((ComposerImpl) composer).changed(boxScope) ? 4 : 2;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // The body runs unless the masked flags equal 18, which marks a call whose inputs
                // have not changed; in that case skipToGroupEnd keeps the earlier output.
                if (composerImpl.shouldExecute(changed & 1, (changed & 0x13) != 18)) {
                    EpgItem epgItem = clickedProgramDto.epgItem;
                    String name = epgItem.getTvChannel().getName();
                    // A channel with a null name gets an empty title, so the popup never receives
                    // null here.
                    String title = name == null ? "" : name;
                    int channelId = epgItem.getTvChannel().getId();
                    String externalId;
                    if (ResIdUtilKt.getPaymentMethod(epgItem.getTvChannel().getChannel().getPriceSettings()) == PaymentMethod.PER_SET) {
                        // Per-set payment: the external id comes from the content set of the first price setting
                        List<PriceSettings> priceSettings = epgItem.getTvChannel().getChannel().getPriceSettings();
                        // A null or empty price list gives null settings, so the external id ends
                        // up null. For example, an empty list makes firstOrNull return null, which
                        // then passes through both checks below.
                        PriceSettings settings = priceSettings != null ? CollectionsKt.firstOrNull(priceSettings) : null;
                        ContentSet contentSet = settings != null ? settings.getContentSet() : null;
                        externalId = contentSet != null ? contentSet.getExternalId() : null;
                    } else {
                        // For any payment method other than per-set, the channel's own external id
                        // is used.
                        externalId = epgItem.getTvChannel().getChannel().getExternalId();
                    }
                    // Only the title, channel id and external id vary; the other slots are always
                    // null or false.
                    PopupDto popupDto = new PopupDto(title, null, false, channelId, externalId, null, null, null, null, null, 16320);
                    Object remembered = composerImpl.rememberedValue();
                    // rememberedValue returns Empty only on the first composition, so this
                    // callback is built once. Later recompositions reuse it, and it keeps the
                    // helper and controller it captured at that time.
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda14(gridClickHelper, crutchDialogController, 3);
                        composerImpl.updateRememberedValue(remembered);
                    }
                    Function0 function0 = (Function0) remembered;
                    Object remembered2 = composerImpl.rememberedValue();
                    if (remembered2 == Composer.Companion.getEmpty()) {
                        // This callback is also built only on the first composition and keeps the
                        // controller and function it captured then.
                        remembered2 = new MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda26(crutchDialogController, kFunction, 0);
                        composerImpl.updateRememberedValue(remembered2);
                    }
                    Function0 function02 = (Function0) remembered2;
                    // The popup is centred in the box scope, and the remembered callbacks are
                    // passed in the order created.
                    SQLite.MobilePaidGuestDialogLikeComposable(popupDto, function0, function02, boxScope.align(Modifier.Companion, Alignment.Companion.getCenter()), composerImpl, 432);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                BoxScope boxScope2 = (BoxScope) obj;
                Composer composer2 = (Composer) obj2;
                int changed2 = ((Number) obj3).intValue();
                // Unlike mode 0, this branch never asks the composer about the box scope, so only
                // the caller's bits count in the skip check below.
                Intrinsics.checkNotNullParameter(boxScope2, "$this$CrutchDialogWorkaroundContentEntity");
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                // Here the mask is 0x11 and the skip value is 16, so the body is skipped only when
                // the caller marks nothing as changed.
                if (composerImpl2.shouldExecute(changed2 & 1, (changed2 & 0x11) != 16)) {
                    EpgItem epgItem2 = clickedProgramDto.epgItem;
                    int channelId2 = epgItem2.getTvChannel().getId();
                    Object remembered3 = composerImpl2.rememberedValue();
                    if (remembered3 == Composer.Companion.getEmpty()) {
                        // This single-argument callback captures the helper and controller and is
                        // created once, on the first composition.
                        remembered3 = new MyListScreenKt$$ExternalSyntheticLambda1(1, gridClickHelper, crutchDialogController);
                        composerImpl2.updateRememberedValue(remembered3);
                    }
                    Function1 function1 = (Function1) remembered3;
                    Object remembered4 = composerImpl2.rememberedValue();
                    if (remembered4 == Composer.Companion.getEmpty()) {
                        // This uses the same callback class as mode 0 with tag 4 instead of 3, and
                        // it too is built only once.
                        remembered4 = new MobileEpgProgramClickComponentKt$$ExternalSyntheticLambda14(gridClickHelper, crutchDialogController, 4);
                        composerImpl2.updateRememberedValue(remembered4);
                    }
                    Function0 function03 = (Function0) remembered4;
                    Integer channelNumber = epgItem2.getTvChannel().getChannel().getChannelNumber();
                    String channelName = epgItem2.getTvChannel().getName();
                    // For example, channel number 5 and name "News" give "5. News". Because this
                    // is plain string concatenation, a null number or name appears as the text
                    // "null".
                    String stringPlus = channelNumber + ". " + channelName;
                    boolean functionChanged = composerImpl2.changed(kFunction);
                    Object remembered5 = composerImpl2.rememberedValue();
                    // Unlike the other callbacks, this one is rebuilt whenever the composer
                    // reports that the function changed, so a new function reaches the locked
                    // content.
                    if (functionChanged || remembered5 == Composer.Companion.getEmpty()) {
                        remembered5 = new StbEpgScreenKt$$ExternalSyntheticLambda7(kFunction, 12);
                        composerImpl2.updateRememberedValue(remembered5);
                    }
                    // The channel id, the label and all three callbacks go to the locked content,
                    // with the last one wrapping the captured function.
                    RegistryFactory.MobileLockedComponentContent(channelId2, 3456, composerImpl2, stringPlus, function03, function1, (Function1) remembered5);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
