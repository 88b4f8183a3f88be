/*
 * Holds seventeen Function0 bodies over one MobilePlayerStateHandler, picked by classId. Most
 * return a Boolean test of the handler's player, error or access state, and case 6 returns the ads
 * data itself. The rest trigger an action on the handler or a SharingManager and return Unit. Each
 * call reads the handler's state when it is invoked, so the same instance can give different
 * answers as playback or errors change.
 */
package com.tordanor.media_ui.compose.mobile;

import com.tordanor.android.base_core.domain.media.MediaStatisticsType;
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties;
import com.tordanor.android.base_core.sharing.SharingManager;
import com.tordanor.android.base_core.sharing.SharingManagerProvider;
import com.tordanor.media_ui.compose.MediaAction;
import com.tordanor.media_ui.compose.PlayerStateHandler;
import com.tordanor.media_ui.compose.entity.ErrorState;
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler;
import com.tordanor.media_ui.players.exo_media3.PlayerModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MobilePlayerComponentKtExternalSyntheticLambda9 implements Function0 {
    public final int classId;
    public final MobilePlayerStateHandler handler;

    public MobilePlayerComponentKtExternalSyntheticLambda9(MobilePlayerStateHandler handler, int classId) {
        this.classId = classId;
        this.handler = handler;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MobilePlayerStateHandler mobilePlayerStateHandler = this.handler;
        switch (this.classId) {
            case 0:
                // True only when the current media object's statistics type is TV. Any other type
                // gives false.
                return Boolean.valueOf(mobilePlayerStateHandler.getCurrentTordanorMediaObject().getMediaStatisticsType() == MediaStatisticsType.TV);
            case 1:
                // Tests for presence only, so any non-null adsData counts. Case 6 returns the
                // value itself.
                return Boolean.valueOf(((PlayerModel) mobilePlayerStateHandler.playerState.getValue()).adsData != null);
            case 2:
                // Cases 2, 5 and 9 and the default branch all return this same SpecialError test.
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.SpecialError);
            case 3: {
                // When no SharingManager is provided, the share is skipped and Unit is still
                // returned. Case 4 does the same.
                SharingManager manager = SharingManagerProvider.INSTANCE.getManager();
                if (manager != null) {
                    manager.appsFlyerShareMediaObject(mobilePlayerStateHandler.getCurrentTordanorMediaObject());
                }
                return Unit.INSTANCE;
            }
            case 4: {
                SharingManager manager2 = SharingManagerProvider.INSTANCE.getManager();
                if (manager2 != null) {
                    manager2.appsFlyerShareMediaObject(mobilePlayerStateHandler.getCurrentTordanorMediaObject());
                }
                return Unit.INSTANCE;
            }
            case 5:
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.SpecialError);
            case 6:
                return ((PlayerModel) mobilePlayerStateHandler.playerState.getValue()).adsData;
            case 7:
                mobilePlayerStateHandler.onBack();
                return Unit.INSTANCE;
            case 8: {
                // The access properties value is used without a null check, so it must be set
                // before this branch runs.
                ItemAccessProperties itemAccessProperties =
                    (ItemAccessProperties) mobilePlayerStateHandler.getCurrentTordanorMediaObject().getItemAccessProperties().getValue();
                // Any one of blocked, locked or paid content is enough to give true.
                return Boolean.valueOf(itemAccessProperties.isBlocked() || itemAccessProperties.isLocked() || itemAccessProperties.isPaidContent());
            }
            case 9:
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.SpecialError);
            case 10: {
                PlayerStateHandler playerStateHandler = mobilePlayerStateHandler;
                // True only while the player is preparing and there is no error. For example, a
                // PREPEARING player with a SpecialError gives false.
                return Boolean.valueOf(
                    Intrinsics.areEqual(((PlayerModel) playerStateHandler.playerState.getValue()).playerState, PlayerModel.PlayerState.PREPEARING.INSTANCE)
                        && Intrinsics.areEqual(playerStateHandler.errorState.getValue(), ErrorState.NoError.INSTANCE));
            }
            case 11:
                mobilePlayerStateHandler.doMediaAction(MediaAction.ResetSubtitlesSettings.INSTANCE, null);
                return Unit.INSTANCE;
            case 12:
                mobilePlayerStateHandler.updateLastPlayingPosition$media_ui_release(true);
                return Unit.INSTANCE;
            case 13: {
                PlayerStateHandler playerStateHandler2 = mobilePlayerStateHandler;
                // True for STOPPED or ENDED. PLAYING, PREPEARING or any other state gives false.
                return Boolean.valueOf(
                    Intrinsics.areEqual(((PlayerModel) playerStateHandler2.playerState.getValue()).playerState, PlayerModel.PlayerState.STOPPED.INSTANCE)
                        || Intrinsics.areEqual(((PlayerModel) playerStateHandler2.playerState.getValue()).playerState, PlayerModel.PlayerState.ENDED.INSTANCE));
            }
            case 14:
                // Same form as the SpecialError tests, but it matches the Locked error type. Case
                // 15 matches ErrorWithButton.
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.Locked);
            case 15:
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.ErrorWithButton);
            default:
                // Every classId above 15 lands here.
                return Boolean.valueOf(mobilePlayerStateHandler.errorState.getValue() instanceof ErrorState.SpecialError);
        }
    }
}
