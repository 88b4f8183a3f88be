/*
 * Holds up to nine captured values in untyped slots plus one Boolean. On invoke it draws one of
 * four composables chosen by classId: the no-subscription error screen (0), the expanded
 * description rows (1), the expanded description video box (2) or animated player content (3).
 * Each constructor fixes classId and writes its arguments into the slots in its own order. The
 * matching branch of invoke casts each slot back to the type that constructor stored there, so
 * what a slot holds depends entirely on classId. Branches 0 to 2 call their composable every time
 * with a fixed flag value, while branch 3 reads the incoming changed bits and may skip its group.
 */
package com.tordanor.android.error_feature.presentation.stb.compose

import androidx.compose.animation.AnimatedContentKt
import androidx.compose.foundation.ImageKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbDetailsContentUiState
import com.tordanor.android.error_core.entity.ErrorScreenModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbMoviesDetailsExpandedDescriptionScreenKt
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbVodDetailsExpandedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.MobilePlayerItemsContentLambda
import com.tordanor.media_ui.compose.mobile.pip.PipComponentsTransitionLambda
import kotlin.reflect.KFunction

/**
 * Composable content shared by several screens; [classId] selects which content is drawn.
 */
class StbErrorScreenContentLambda : Function2<Any?, Any?, Any?> {
    /**
     * Set once by each constructor to 0, 1, 2 or 3. Invoke treats every value other than 0, 1 and
     * 2 as the player branch.
     */
    val classId: Int
    /**
     * The slots first through ninth hold values whose type depends on classId. There is no slot
     * named seventh, and flag is the one typed value; every branch passes it to its composable.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val sixth: Any?
    val flag: Boolean
    /**
     * In each layout, eighth and ninth hold the last two captured values. For example, they hold
     * the two actions for classId 0, or the UX parameters and player pool for classId 3.
     */
    val eighth: Any?
    val ninth: Any?

    constructor(
        modifier: Modifier,
        flag: Boolean,
        expandedState: StbVodDetailsExpandedState,
        listDto: ListDto,
        callback: Function1<*, *>,
        focusRequester: FocusRequester,
        functionReference: KFunction<*>,
        contentUiState: StbDetailsContentUiState,
        secondFocusRequester: FocusRequester,
        marker: Int,
    ) {
        // This is the layout for the expanded description rows. The callback goes in third and the
        // function reference in fourth, matching the casts in branch 1.
        this.classId = 1
        this.first = modifier
        this.flag = flag
        this.second = expandedState
        this.fifth = listDto
        this.third = callback
        this.sixth = focusRequester
        this.fourth = functionReference
        this.eighth = contentUiState
        this.ninth = secondFocusRequester
    }

    /**
     * This is the layout for the no-subscription error screen. The slots follow parameter order,
     * with firstAction and secondAction in eighth and ninth.
     */
    constructor(
        error: RequestStatus.ERROR,
        text: String,
        announcementList: AnnouncementList,
        errorScreenModel: ErrorScreenModel,
        otherText: String,
        focusRequester: FocusRequester,
        flag: Boolean,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        marker: Int,
    ) {
        this.classId = 0
        this.first = error
        this.second = text
        this.third = announcementList
        this.fourth = errorScreenModel
        this.fifth = otherText
        this.sixth = focusRequester
        this.flag = flag
        this.eighth = firstAction
        this.ninth = secondAction
    }

    /**
     * This is the layout for the video box. The callback is stored in first and the modifier in
     * fourth, so slot order differs from parameter order and must stay in step with branch 2.
     */
    constructor(
        text: String,
        focusRequester: FocusRequester,
        callback: Function1<*, *>,
        secondText: String,
        action: Function0<*>,
        flag: Boolean,
        secondCallback: Function1<*, *>,
        modifier: Modifier,
        thirdText: String,
        marker: Int,
    ) {
        this.classId = 2
        this.second = text
        this.sixth = focusRequester
        this.first = callback
        this.fifth = secondText
        this.eighth = action
        this.flag = flag
        this.third = secondCallback
        this.fourth = modifier
        this.ninth = thirdText
    }

    /**
     * In every branch composerObject must be a Composer. Only the player branch reads changed, and
     * there it must be an Int.
     */
    override fun invoke(composerObject: Any?, changed: Any?): Any? {
        return when (this.classId) {
            0 -> {
                // Each cast must match the slot layout written by the classId 0 constructor; if
                // the types do not match, a ClassCastException is thrown here.
                val error = this.first as RequestStatus.ERROR
                val text = this.second as String
                val announcementList = this.third as AnnouncementList
                val errorScreenModel = this.fourth as ErrorScreenModel
                val otherText = this.fifth as String
                val focusRequester = this.sixth as FocusRequester
                val firstAction = this.eighth as Function0<*>
                val secondAction = this.ninth as Function0<*>
                val composer = composerObject as Composer
                // The caller's changed value is ignored here. A fixed value is passed through
                // updateChangedFlags and handed to the composable.
                val updateChangedFlags = Updater.updateChangedFlags(196609)
                StbErrorScreenKt.StbNoSubscriptionErrorScreen(error, text, announcementList, errorScreenModel, otherText, focusRequester, this.flag, firstAction, secondAction, composer, updateChangedFlags)
                Unit
            }
            // The casts read third as the callback and fourth as the function reference, mirroring
            // the first constructor's assignments.
            1 -> {
                val modifier = this.first as Modifier
                val expandedState = this.second as StbVodDetailsExpandedState
                val listDto = this.fifth as ListDto
                val callback = this.third as Function1<*, *>
                val focusRequester = this.sixth as FocusRequester
                val functionReference = this.fourth as KFunction<*>
                val contentUiState = this.eighth as StbDetailsContentUiState
                val secondFocusRequester = this.ninth as FocusRequester
                val composer = composerObject as Composer
                val updateChangedFlags = Updater.updateChangedFlags(24577)
                StbMoviesDetailsExpandedDescriptionScreenKt.StbVodDetailsExpandedDescriptionRows(modifier, this.flag, expandedState, listDto, callback, focusRequester, functionReference, contentUiState, secondFocusRequester, composer, updateChangedFlags)
                Unit
            }
            // Here first holds a callback and fourth a modifier, unlike branch 1, where first is
            // the modifier.
            2 -> {
                val text = this.second as String
                val focusRequester = this.sixth as FocusRequester
                val callback = this.first as Function1<*, *>
                val secondText = this.fifth as String
                val action = this.eighth as Function0<*>
                val secondCallback = this.third as Function1<*, *>
                val modifier = this.fourth as Modifier
                val thirdText = this.ninth as String
                val composer = composerObject as Composer
                val updateChangedFlags = Updater.updateChangedFlags(1572865)
                StbMoviesDetailsExpandedDescriptionScreenKt.StbVodDetailsExpandedDescriptionVideoBox(text, focusRequester, callback, secondText, action, this.flag, secondCallback, modifier, thirdText, composer, updateChangedFlags)
                Unit
            }
            else -> {
                // Only the nine-argument constructor sets classId 3, so this branch expects that
                // layout, with playerDataParams in first and modifier in second.
                val playerDataParams = this.first as PlayerDataParams
                val modifier = this.second as Modifier
                val fourArgFunction = this.fifth as Function4<*, *, *, *, *>
                val threeArgFunction = this.third as Function3<*, *, *, *>
                val stateController = this.fourth as StbPLayerExtendedStateController
                val oneArgFunction = this.sixth as Function1<*, *>
                val playerUXParameters = this.eighth as PlayerUXParameters
                val exoPlayerPool = this.ninth as ExoPlayerPool
                val composer = composerObject as Composer
                val intValue = changed as Int
                // For example, changed = 2 or 6 gives (changed and 3) == 2, so parametersChanged
                // is false and lowestFlag is 0. With changed = 1, parametersChanged is true and
                // lowestFlag is 1.
                val parametersChanged = (intValue and 3) != 2
                val lowestFlag = intValue and 1
                // When the composer reports that nothing needs to run, the else branch skips the
                // whole group instead of drawing.
                if (composer.shouldExecute(parametersChanged, lowestFlag)) {
                    // The content sits on a rectangle background in the app's constantDark colour.
                    // The captured modifier is not applied here; it goes to the inner content
                    // lambda instead.
                    val constantDark = StbTypeKt.getAppColors(composer).background.constantDark
                    val shape = ColorKt.RectangleShape
                    val backgroundModifier = ImageKt.background_bw27NRU(Modifier, constantDark, shape)
                    val state = playerDataParams.state
                    // The transition spec is created the first time the remembered slot is empty
                    // and then stored. Later recompositions reuse that same object instead of
                    // building a new one.
                    var transitionSpec = composer.rememberedValue()
                    if (transitionSpec === Composer.Empty) {
                        transitionSpec = PipComponentsTransitionLambda(25)
                        composer.updateRememberedValue(transitionSpec)
                    }
                    // AnimatedContent switches its content as playerDataParams.state changes. The
                    // inner lambda receives every captured player argument together with flag.
                    AnimatedContentKt.AnimatedContent(
                        state,
                        backgroundModifier,
                        transitionSpec as Function1<*, *>,
                        null,
                        "",
                        null,
                        Thread_jvmKt.rememberComposableLambda(
                            -1561085217,
                            MobilePlayerItemsContentLambda(modifier, playerDataParams, stateController, playerUXParameters, exoPlayerPool, oneArgFunction, threeArgFunction, fourArgFunction, this.flag),
                            composer
                        ),
                        composer,
                        1597824,
                        40
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }

    /**
     * This is the layout for the player branch. The constructor sets classId 3, which invoke
     * handles in its else case.
     */
    constructor(
        modifier: Modifier,
        playerDataParams: PlayerDataParams,
        stateController: StbPLayerExtendedStateController,
        playerUXParameters: PlayerUXParameters,
        exoPlayerPool: ExoPlayerPool,
        oneArgFunction: Function1<*, *>,
        threeArgFunction: Function3<*, *, *, *>,
        fourArgFunction: Function4<*, *, *, *, *>,
        flag: Boolean,
    ) {
        this.classId = 3
        this.first = playerDataParams
        this.flag = flag
        this.second = modifier
        this.fifth = fourArgFunction
        this.third = threeArgFunction
        this.fourth = stateController
        this.sixth = oneArgFunction
        this.eighth = playerUXParameters
        this.ninth = exoPlayerPool
    }
}
