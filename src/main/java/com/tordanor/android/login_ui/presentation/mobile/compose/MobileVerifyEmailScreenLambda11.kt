/*
 * Builds two pieces of Compose UI behind one function object, and the constructor used decides
 * which branch runs by setting classId. On the verify-email screen it takes whether the countdown
 * has finished. It then either draws a clickable resend-code label or drives an AppCountDownTimer
 * kept in composition memory, writing the timer-finished and resend-enabled flags back into
 * MutableState objects the caller shares. For the movie night header it draws a poster box sized
 * from a packed height and tints it with a gradient once its laid-out bounds are known. Title,
 * label, optional overview and a streaming-options button are stacked at its bottom. Callbacks are
 * stored in composer slots so the same instances survive recomposition.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.`BasicTextKt$$ExternalSyntheticLambda8`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.Dp
import androidx.media3.ui.HtmlUtils
import androidx.room.Room
import coil3.decode.DecodeUtils
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.formLabelStringForMovieNight
import com.moengage.pushbase.internal.`MemoryCache$$ExternalSyntheticLambda1`
import com.net11tvplayer.android.R
import com.tordanor.android.StartActivityLambda5
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.login.entity.RegisterData
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemKt
import com.tordanor.android.base_ui.compose.GradientDinamicColorOverlayLambda0
import com.tordanor.android.base_ui.compose.common.AngleLinearGradient
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.MobileButtonsKt
import com.tordanor.android.base_ui.compose.movie_night.MovieNightUiStateDetails
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.MobileVerifyScreenKt
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginPIDScreenLambda12
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda0
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction

// classId 0: resend-code button or countdown timer; classId 1: movie night poster header item.
class MobileVerifyEmailScreenLambda11 private constructor(
    private val classId: Int,
    val callback: Any?,
    val content: Any?,
    val packedSizeValue: Long,
    val sharedRef: Any?,
    val primaryState: MutableState<*>,
    val secondaryState: MutableState<*>,
    val tertiaryState: MutableState<*>,
) : Function3<Any?, Any?, Int, Unit> {

    /**
     * Movie night variant: sets classId 1 and maps gradient to callback, details to content,
     * streamingOptionsState to sharedRef, and the three states to primaryState, secondaryState and
     * tertiaryState in that order, which is the order invoke reads them back in.
     */
    constructor(
        packedSize: Long,
        movieNightItemState: MutableState<*>,
        gradient: AngleLinearGradient,
        posterSizeState: MutableState<*>,
        textClickState: MutableState<*>,
        details: MovieNightUiStateDetails.Content,
        streamingOptionsState: MutableState<*>,
    ) : this(
        1,
        gradient,
        details,
        packedSize,
        streamingOptionsState,
        movieNightItemState,
        posterSizeState,
        textClickState
    )

    /**
     * Resend-code variant: sets classId 0, and here packedSizeValue carries textColor, which
     * invoke passes as the label colour rather than as a size. seconds goes into sharedRef and is
     * read and passed on as a Ref.LongRef, not copied.
     */
    constructor(
        onSetupNewCodeTimer: KFunction<*>,
        registerData: RegisterData?,
        textColor: Long,
        seconds: Ref.LongRef,
        resendEnabledState: MutableState<*>,
        skipTimerState: MutableState<*>,
        timerFinishedState: MutableState<*>,
    ) : this(
        0,
        onSetupNewCodeTimer,
        registerData,
        textColor,
        seconds,
        resendEnabledState,
        skipTimerState,
        timerFinishedState
    )

    /**
     * p1 is read only by branch 0, as the timer-finished flag; p2 is always the Composer and p3
     * the change bit mask supplied by the caller.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?, p3: Int) {
        when (classId) {
            0 -> {
                val onSetupNewCodeTimer = callback as KFunction<*>
                val registerData = content as RegisterData?
                val seconds = sharedRef as Ref.LongRef
                val isTimerFinished = p1 as Boolean
                val composer = p2 as Composer
                var dirty = p3
                // When the caller left the bits for p1 unset (mask 6 gives 0), they are filled in
                // here: 4 if the flag differs from the last composition, 2 if it is the same.
                if ((dirty and 6) == 0) {
                    dirty = dirty or if (composer.changed(isTimerFinished)) 4 else 2
                }
                // The body may be skipped only when the masked bits equal 18, that is when p1 is
                // reported unchanged and the low bit is clear. For example, dirty 18 allows
                // skipping, while dirty 20 (flag changed) or 19 forces execution.
                if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
                    val resendEnabledState = primaryState as MutableState<Boolean>
                    if (isTimerFinished) {
                        composer.startReplaceGroup(748151531)
                        val modifier = Modifier.testTag("resend_code_button")
                        // The resend callback is rebuilt only when the timer function or
                        // registerData changes; otherwise the instance stored in the slot is
                        // reused, so the clickable modifier keeps the same lambda across
                        // recompositions.
                        val changed = composer.changed(onSetupNewCodeTimer) or composer.changedInstance(registerData)
                        var onResendOfCode = composer.rememberedValue()
                        if (changed || onResendOfCode === Composer.Empty) {
                            onResendOfCode = MobileVerifyEmailScreenLambda15(
                                onSetupNewCodeTimer,
                                registerData,
                                resendEnabledState,
                                1
                            )
                            composer.updateRememberedValue(onResendOfCode)
                        }
                        // The label text is looked up through the app localizer at composition
                        // time, and packedSizeValue supplies the colour set by the resend-code
                        // constructor.
                        MobileButtonsKt.TextLabel1S14_DyJttPQ(
                            EventTimerKt.noRippleClickable(modifier, onResendOfCode as Function0<Unit>),
                            composer.consume(LocalAppLocalizator).engine.translateById(R.string.resend_code),
                            packedSizeValue,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            120
                        )
                        composer.endReplaceGroup()
                    } else {
                        if (isTimerFinished) {
                            composer.startReplaceGroup(-1361340573)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                        // Opens the countdown group; it is closed by the endReplaceGroup after
                        // both the running and the stopped branches, so each path leaves the
                        // composer balanced.
                        composer.startReplaceGroup(749167525)

                        // The AppCountDownTimer is created once, on first composition, and kept in
                        // a slot, so every recomposition talks to the same timer instance.
                        var timerState = composer.rememberedValue()
                        if (timerState === Composer.Empty) {
                            timerState = mutableStateOf(AppCountDownTimer())
                            composer.updateRememberedValue(timerState)
                        }
                        val countDownTimer = timerState as MutableState<AppCountDownTimer>
                        var onTimerUpdate = composer.rememberedValue()
                        if (onTimerUpdate === Composer.Empty) {
                            onTimerUpdate = MobileMainAppScreenLambda0(countDownTimer, 1)
                            composer.updateRememberedValue(onTimerUpdate)
                        }
                        val callbackTimer = onTimerUpdate as Function1<*, *>
                        val skipTimerState = secondaryState as MutableState<Boolean>
                        val timerFinishedState = tertiaryState as MutableState<Boolean>
                        // The countdown is shown only while seconds remain and the skip flag is
                        // off. With seconds 0, or with skipTimerState true, control goes to the
                        // stop branch instead.
                        if (seconds.element > 0L && !skipTimerState.value) {
                            composer.startReplaceGroup(749609771)
                            OffsetKt.Spacer(
                                composer,
                                Modifier.size(StbTypeKt.getAppDimens(composer).value16dp)
                            )
                            // Resets the finished flag during composition so a timer restarted
                            // with a fresh seconds value is not reported as already finished.
                            timerFinishedState.value = false
                            MobileVerifyScreenKt.MobileLoginCodeTimerTextComponent(
                                seconds.element,
                                callbackTimer, composer, 48
                            )
                            // Every recomposition that takes this branch calls setupTimer and
                            // startTimer again on the same remembered timer, passing the current
                            // seconds value and a completion callback built from seconds and the
                            // finished state.
                            countDownTimer.value.setupTimer(
                                seconds.element,
                                500L,
                                StbLoginPIDScreenLambda12(seconds, tertiaryState, 2)
                            )
                            countDownTimer.value.startTimer()
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(750422498)

                            composer.endReplaceGroup()
                            // Stops the remembered timer and marks it finished before the resend
                            // flag is computed, because that flag reads timerFinishedState.
                            countDownTimer.value.stopTimer()
                            timerFinishedState.value = true
                            // Since timerFinishedState was just set to true, this reduces to the
                            // negation of the skip flag: skip false gives resend enabled true,
                            // skip true gives false.
                            resendEnabledState.value =
                                if (!timerFinishedState.value || skipTimerState.value) false else true
                        }
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val gradient = callback as AngleLinearGradient
                val details = content as MovieNightUiStateDetails.Content
                val streamingOptionsState = sharedRef as MutableState<*>
                val composer = p2 as Composer
                val dirty = p3
                // Branch 1 never fills in change bits for p1, so skipping depends only on the
                // caller's mask: it is allowed when the masked value is 16 and the low bit is
                // clear.
                if (composer.shouldExecute((dirty and 0x11) != 16, dirty and 1)) {
                    val movieNightState = primaryState as State<MovieNightItem?>
                    // Nothing is drawn while no movie night item is present; the else branch opens
                    // an empty group so the shared endReplaceGroup below still has a group to
                    // close.
                    if (movieNightState.value != null) {
                        composer.startReplaceGroup(-974612525)
                        // Holds the poster's laid-out bounds; it starts as null and is shared with
                        // the positioning callback, so on the first pass the gradient overlay is
                        // not applied.
                        var boundsState = composer.rememberedValue()
                        if (boundsState === Composer.Empty) {
                            boundsState = mutableStateOf<Rect?>(null)
                            composer.updateRememberedValue(boundsState)
                        }
                        val boundsShare = boundsState as MutableState<Rect?>
                        // Lower 32 bits of the packed size hold the height.
                        val heightBits = (packedSizeValue and 0xffffffffL).toInt()
                        val posterHeight = Modifier
                            .fillMaxWidth(1.0f)
                            .height(Dp(Float.intBitsToFloat(heightBits)))
                        var onPositioned = composer.rememberedValue()
                        if (onPositioned === Composer.Empty) {
                            onPositioned = StartActivityLambda5(boundsShare, 27)
                            composer.updateRememberedValue(onPositioned)
                        }
                        val posterVertical =
                            posterHeight.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)

                        // Sets up the Box node by hand: the measure policy, composition locals,
                        // key hash and materialized modifier are applied to a node that is created
                        // on first insert or reused afterwards.
                        val boxMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val boxLocalMap = composer.currentCompositionLocalMap
                        val boxModifier = ZIndexModifierKt.materializeModifier(composer, posterVertical)
                        val nodeFactory = ComposeUiNode.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(boxLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                        // init applies the key hash only when the node is first created; the set
                        // calls reapply their values whenever they differ from the stored ones.
                        Updater<ComposeUiNode>(composer).init(boxKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater<ComposeUiNode>(composer).set(boxModifier, ComposeUiNode.SetModifier)

                        val value = movieNightState.value
                        // Falls back to a stub item if the state has become null between the check
                        // above and this read, so the poster URL lookup always gets an item.
                        val movieNightItem = value ?: MovieNightItemKt.getMovieNightItemStub()
                        val url = LogoUrlDto(
                            Room.rememberMovieNightPosterUrlForScreen(
                                movieNightItem,
                                PosterOrientation.Vertical,
                                composer
                            )
                        )
                        var posterModifier = Modifier.fillMaxSize(1.0f)
                        val gradientBound = boundsShare.value
                        // The gradient is drawn only once bounds have been recorded and the
                        // overlay height is positive, which also keeps the division below from
                        // using a zero height.
                        if (gradientBound != null) {
                            val overlayGradientSize = secondaryState as State<Size>
                            if (overlayGradientSize.value.height > 0.0f) {
                                val overlaySize = overlayGradientSize.value
                                // bottomSense is the poster's bottom edge as a fraction of the
                                // overlay height: bottom 600 over height 1200 gives 0.5.
                                val bottomSense = gradientBound.bottom / overlayGradientSize.value.height
                                val fadeHeight = Float.intBitsToFloat(heightBits)
                                posterModifier = posterModifier.drawWithCache(
                                    GradientDinamicColorOverlayLambda0(fadeHeight, gradient, bottomSense, overlaySize)
                                )
                            }
                        }
                        // The image fills the box with crop scaling, and
                        // R.drawable.black_rectangle_shape is passed alongside the URL as a
                        // drawable resource.
                        DensityKt.ImageCoilComponentWithCustomCrossFadeNew(
                            posterModifier,
                            url,
                            ContentScale.Crop,
                            true,
                            false,
                            R.drawable.black_rectangle_shape,
                            composer,
                            221568,
                            8
                        )

                        // The column is aligned to the bottom centre of the box, fills it and is
                        // padded 16dp on both sides, so with Arrangement.Bottom its children sit
                        // over the lower part of the poster.
                        val columnModifier = with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) }
                            .fillMaxSize(1.0f)
                            .padding(horizontal = StbTypeKt.getAppDimens(composer).value16dp)
                        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.Bottom,
                            Alignment.Start,
                            composer,
                            6
                        )
                        val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                        val columnLocalMap = composer.currentCompositionLocalMap
                        val columnMaterialized = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater<ComposeUiNode>(composer).set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(columnLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                        Updater<ComposeUiNode>(composer).init(columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                        Updater<ComposeUiNode>(composer).set(columnMaterialized, ComposeUiNode.SetModifier)

                        // Each text's click handler is built once from tertiaryState with a
                        // different integer argument (20, 21, 22) and reused on later
                        // recompositions.
                        var onTitleClick = composer.rememberedValue()
                        if (onTitleClick === Composer.Empty) {
                            onTitleClick = `BasicTextKt$$ExternalSyntheticLambda8`(tertiaryState, 20)
                            composer.updateRememberedValue(onTitleClick)
                        }
                        // Shows the item's name, or an empty string if the state has become null.
                        HtmlUtils.TextHeadline1b40_DyJttPQ(
                            Modifier.clickable(enabled = true, onClick = onTitleClick as () -> Unit),
                            movieNightState.value?.name ?: "",
                            StbTypeKt.getAppColors(composer).textAndIcons.primary,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            120
                        )
                        OffsetKt.Spacer(
                            composer,
                            Modifier.height(StbTypeKt.getAppDimens(composer).value12dp)
                        )
                        var onLabelClick = composer.rememberedValue()
                        if (onLabelClick === Composer.Empty) {
                            onLabelClick = `BasicTextKt$$ExternalSyntheticLambda8`(tertiaryState, 21)
                            composer.updateRememberedValue(onLabelClick)
                        }
                        MobileButtonsKt.TextLabel1S14_DyJttPQ(
                            Modifier.clickable(enabled = true, onClick = onLabelClick as () -> Unit),
                            formLabelStringForMovieNight(
                                movieNightState.value,
                                composer.consume(LocalContext)
                            ),
                            StbTypeKt.getAppColors(composer).textAndIcons.secondary,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            120
                        )

                        // The spacer and overview text are emitted only for a non-null, non-empty
                        // overview; otherwise an empty group with a different key is opened so the
                        // endReplaceGroup below closes either branch.
                        val overview = movieNightState.value?.overview
                        if (overview != null && overview.isNotEmpty()) {
                            composer.startReplaceGroup(1427660038)
                            OffsetKt.Spacer(
                                composer,
                                Modifier.height(StbTypeKt.getAppDimens(composer).value8dp)
                            )
                            var onOverviewClick = composer.rememberedValue()
                            if (onOverviewClick === Composer.Empty) {
                                onOverviewClick = `BasicTextKt$$ExternalSyntheticLambda8`(tertiaryState, 22)
                                composer.updateRememberedValue(onOverviewClick)
                            }
                            DecodeUtils.TextBodyB1Size16_VE2p6Qo(
                                Modifier.clickable(enabled = true, onClick = onOverviewClick as () -> Unit),
                                movieNightState.value?.overview ?: "",
                                StbTypeKt.getAppColors(composer).textAndIcons.secondary,
                                3,
                                0,
                                null,
                                FontWeight.Normal,
                                0,
                                null,
                                composer,
                                1575936,
                                432
                            )
                        } else {
                            composer.startReplaceGroup(1413831744)
                        }
                        composer.endReplaceGroup()

                        OffsetKt.Spacer(
                            composer,
                            Modifier.height(StbTypeKt.getAppDimens(composer).value24dp)
                        )

                        val streamingOptionsText = composer.consume(LocalAppLocalizator).engine
                            .translateById(R.string.streaming_options_button)
                        // The streaming-options handler is built from details, the movie night
                        // state and streamingOptionsState on first composition and reused
                        // afterwards.
                        var onStreamingOptionClick = composer.rememberedValue()
                        if (onStreamingOptionClick === Composer.Empty) {
                            onStreamingOptionClick =
                                `MemoryCache$$ExternalSyntheticLambda1`(details, 22, movieNightState, streamingOptionsState)
                            composer.updateRememberedValue(onStreamingOptionClick)
                        }
                        MobileButtonsKt.BaseMobileButton_nNUN8OU(
                            Modifier.defaultMinSize(
                                minWidth = StbTypeKt.getAppDimens(composer).value280dp
                            ).testTag("streaming_options"),
                            null,
                            streamingOptionsText,
                            onStreamingOptionClick as Function0<Unit>,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            null,
                            false,
                            false,
                            composer,
                            1597824,
                            48,
                            63394
                        )
                        OffsetKt.Spacer(
                            composer,
                            Modifier.height(StbTypeKt.getAppDimens(composer).value16dp)
                        )
                        // Closes the Column node and then the Box node, in the reverse of the
                        // order they were opened.
                        composer.endNode()
                        composer.endNode()
                    } else {
                        composer.startReplaceGroup(-983860631)
                    }

                    // Closes whichever replace group was opened by the presence check, for both
                    // the drawn and the empty case.
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
