/*
 * Packs three unrelated callbacks into one two-argument function, and classId, fixed by the
 * secondary constructor used, picks the body that invoke runs. Code 0 re-runs a NavHost
 * composition with a stored controller, route, layout and transition functions. Code 1 draws the
 * full-screen voice-search dialog, wiring a ContinuousRecognitionListener, the microphone state
 * and a language picker into remembered state and effects. Code 2 handles the result of a
 * profile-name edit and sends a profile update. Captured values sit in nine untyped payload fields
 * whose meaning depends on classId, so each constructor's slot mapping must match the casts in its
 * branch.
 */
package com.tordanor.android.base_ui.compose.stb.voice_input

import androidx.navigation.compose.*

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material.ProgressIndicatorKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavHostController
import androidx.navigation.internal.`NavControllerImpl$$ExternalSyntheticLambda6`
import androidx.tracing.Trace
import coil3.decode.DecodeUtils
import coil3.size.DimensionKt
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.moengage.inapp.internal.`ViewHandler$$ExternalSyntheticLambda11`
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.localization.LocaleUtilsSPKt
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.keyboard.CallerParams
import com.tordanor.android.base_ui.compose.stb.voice_input.`ComposableSingletons$StbVoiceInputComponentKt`
import com.tordanor.android.base_ui.compose.stb.voice_input.StbVoiceInputComponentKt
import com.tordanor.android.base_ui.compose.stb.voice_input.`StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$1$1`
import com.tordanor.android.base_ui.compose.stb.voice_input.`StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$2$2$1`
import com.tordanor.android.base_ui.compose.stb.voice_input.`StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$2$3$1`
import com.tordanor.android.base_ui.compose.voice_input.ContinuousRecognitionListener
import com.tordanor.android.base_ui.compose.voice_input.VoiceIndicatedComponentKt
import com.tordanor.android.base_ui.compose.voice_input.VoiceState
import com.tordanor.android.base_ui.compose.voice_input.VoiceStateParam
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.utils.ProfileAvatar
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda12`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda5`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgScreenKt$$ExternalSyntheticLambda6`
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgSelectDialogKt$$ExternalSyntheticLambda7`
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.android.ui_mobile.compose.`MobileMainAppScreenKt$$ExternalSyntheticLambda47`
import com.tordanor.media_ui.compose.stb.player_ui.`StbPlayerExtendedComponentKt$$ExternalSyntheticLambda2`
import java.util.Locale
import kotlin.reflect.KFunction
import kotlinx.serialization.internal.`ClassValueCache$get$$inlined$getOrSet$1`

// Shared lambda; classId selects which body runs.
class NavHostLambda private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Function1<*, *>,
    private val sixth: Any?,
    private val seventh: Any?,
    private val eighth: Any?,
    private val tenth: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds the profile-edit callback, classId 2. The argument order differs from the storage
     * order: sixth is the Profile and fifth is the action sink, and both reach the same-named
     * fields, which the else branch of invoke reads back.
     */
    constructor(
        first: MutableState<*>,
        second: String,
        third: MutableState<*>,
        fourth: MutableState<*>,
        sixth: Profile,
        seventh: MutableState<*>,
        fifth: Function1<*, *>,
        eighth: MutableState<*>,
        tenth: MutableState<*>,
    ) : this(2, first, second, third, fourth, fifth, sixth, seventh, eighth, tenth)

    /**
     * Builds the NavHost restart callback, classId 0. The changed argument is accepted but not
     * stored, so the flags used on restart never come from it.
     */
    constructor(
        controller: NavHostController,
        route: String,
        modifier: Modifier,
        alignment: Alignment,
        fifth: Function1<*, *>,
        sixth: Function1<*, *>,
        seventh: Function1<*, *>,
        eighth: Function1<*, *>,
        tenth: Function1<*, *>,
        changed: Int,
    ) : this(0, controller, route, modifier, alignment, fifth, sixth, seventh, eighth, tenth)

    /**
     * Builds the voice dialog body, classId 1. The values are remapped when stored:
     * onMicrophoneAction goes to sixth, micState to seventh, voiceResultState to eighth and
     * appLocalizator to tenth. Branch 1 casts each field back under that same mapping, so changing
     * one side alone produces a ClassCastException.
     */
    constructor(
        recognitionListener: ContinuousRecognitionListener,
        onDismiss: Function0<*>,
        commonSearch: GlobalSearchUiState.CommonSearch,
        addSearchQuery: KFunction<*>,
        micState: State<*>,
        fifth: Function1<*, *>,
        voiceResultState: MutableState<*>,
        onMicrophoneAction: Function1<*, *>,
        appLocalizator: AppLocalizator,
    ) : this(
        1,
        recognitionListener,
        onDismiss,
        commonSearch,
        addSearchQuery,
        fifth,
        onMicrophoneAction,
        micState,
        voiceResultState,
        appLocalizator,
    )

    /**
     * Casts the stored fields back to their real types for the active classId. p1 and p2 mean
     * different things per branch: composer and changed bits for 0 and 1, name and edit flag for
     * 2. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The primary constructor is private and the secondary constructors pass only 0, 1 or 2,
        // so the else branch is reached only by the profile-edit instance.
        when (classId) {
            // Restarts NavHost composition
            0 -> {
                // Unpacks the slots written by the NavHost constructor: controller, route,
                // modifier and alignment in first through fourth.
                val controller = first as NavHostController
                val route = second as String
                val modifier = third as Modifier
                val alignment = fourth as Alignment
                // The four transition functions come from sixth through tenth. fifth is passed on
                // uncast in the slot just before them.
                val enterTransition = sixth as Function1<*, *>
                val exitTransition = seventh as Function1<*, *>
                val popEnterTransition = eighth as Function1<*, *>
                val popExitTransition = tenth as Function1<*, *>
                val composer = p1 as Composer
                // p2 is only checked to be an Int and is then discarded, so a non-Int value throws
                // here before NavHost runs.
                p2 as Int
                // The flags come from a fixed constant instead of p2, so every restart passes
                // NavHost the same flags.
                val updateChangedFlags = Updater.updateChangedFlags(1769473)
                // Re-enters NavHost with the captured arguments in the order the constructor
                // received them, so the restarted call matches the original one.
                Trace.NavHost(
                    controller,
                    route,
                    modifier,
                    alignment,
                    fifth,
                    enterTransition,
                    exitTransition,
                    popEnterTransition,
                    popExitTransition,
                    composer,
                    updateChangedFlags,
                )
                return Unit
            }

            // Voice input dialog content
            1 -> {
                // Unpacks the fields under the remapped layout of the voice-dialog constructor.
                // fifth is used uncast, as the callback handed to the effects and the mic click
                // handler.
                val recognitionListener = first as ContinuousRecognitionListener
                val onDismiss = second as Function0<*>
                val commonSearch = third as GlobalSearchUiState.CommonSearch
                val addSearchQuery = fourth as KFunction<*>
                val micState = seventh as State<*>
                val voiceResultState = eighth as MutableState<*>
                val onMicrophoneAction = sixth as Function1<*, *>
                val appLocalizator = tenth as AppLocalizator
                val composer = p1 as Composer
                val changed = p2 as Int
                val center = Alignment.Center
                // Reads the low two bits of the changed flags. For changed = 2, (2 and 3) is 2, so
                // shouldRender is false. For changed = 3, it is 3, so shouldRender is true.
                val shouldRender = (changed and 3) != 2
                val impl = composer as ComposerImpl
                // When this is false, skipToGroupEnd keeps the output of the last composition.
                // Every remembered slot below is read only inside this branch, and always in the
                // same order.
                if (impl.shouldExecute(changed and 1, shouldRender)) {
                    // The composer matches remembered slots by their position, so the
                    // rememberedValue calls that follow must keep their order and count on every
                    // pass. Inserting or removing one shifts every later slot.
                    val rememberedRequester = impl.rememberedValue()
                    val empty = Composer.Empty
                    val focusRequester = (
                        if (rememberedRequester === empty) {
                            `Colors$$ExternalSyntheticOutline0`.m_2(impl)
                        } else {
                            rememberedRequester
                        }
                        ) as FocusRequester
                    // Visibility flag for the language list, false on first composition. It is
                    // toggled through the language button and list-dismiss lambdas, read at the
                    // list branch, and captured by the back handler.
                    var rememberedVisibility = impl.rememberedValue()
                    if (rememberedVisibility === empty) {
                        rememberedVisibility = Updater.`mutableStateOf$default`(false)
                        impl.updateRememberedValue(rememberedVisibility)
                    }
                    val languageListVisibleState = rememberedVisibility as MutableState<*>
                    val companion = Modifier.Companion
                    // Full-screen backdrop in the theme's dark background colour at 0.95 alpha,
                    // with a rectangular shape.
                    val backgroundModifier = ImageKt.background_bw27NRU(
                        SizeKt.fillMaxSize(companion, 1.0f),
                        Color.`copy_wmQWz5c$default`(StbTypeKt.getAppColors(impl).background.constantDark, 0.95f),
                        ColorKt.RectangleShape,
                    )
                    // The key handler is created once with the shared focusRequester and is then
                    // reused, so key events keep going to the same handler across recompositions.
                    var rememberedKeyHandler = impl.rememberedValue()
                    if (rememberedKeyHandler === empty) {
                        rememberedKeyHandler =
                            `StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$1$1`(focusRequester, 0)
                        impl.updateRememberedValue(rememberedKeyHandler)
                    }
                    // The key listener is attached after the background, to the modifier that
                    // becomes the outer box.
                    val keyModifier = Key_androidKt.onKeyEvent(backgroundModifier, rememberedKeyHandler as Function1<*, *>)
                    // The outer box places its children from the top start. The column and the
                    // centre parts position themselves with their own align calls.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = impl.compositeKeyHashCode.hashCode()
                    val boxLocals = impl.currentCompositionLocalScope()
                    val boxModifier = ZIndexModifierKt.materializeModifier(impl, keyModifier)
                    val boxConstructor = ComposeUiNode.Companion.Constructor_2
                    // Opens the outer box node. A node is created only while the composer is
                    // inserting; otherwise the existing node is reused. Its measure policy,
                    // locals, key hash and modifier must be applied after this and before any
                    // child is emitted.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(boxConstructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, boxLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, boxKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, boxModifier, ComposeUiNode.Companion.SetModifier)
                    // The selected locale is first taken from the search model's language code via
                    // getBetterLocale. It is remembered without a key, so later changes to
                    // commonSearch do not reset it.
                    var rememberedLocale = impl.rememberedValue()
                    if (rememberedLocale === empty) {
                        rememberedLocale = Updater.`mutableStateOf$default`(
                            LocaleUtilsSPKt.getBetterLocale(commonSearch.model.langCode),
                        )
                        impl.updateRememberedValue(rememberedLocale)
                    }
                    val localeState = rememberedLocale as MutableState<*>
                    // The candidate locales keep the order of AppConfigProvider's appLangsList,
                    // with each language passed through getBetterLocale. The list is built once,
                    // and an empty config list gives an empty picker.
                    var rememberedLocales = impl.rememberedValue()
                    if (rememberedLocales === empty) {
                        val appLangsList = AppConfigProvider.config.appLangsList as Iterable<Locale>
                        rememberedLocales = ListDto(appLangsList.map { LocaleUtilsSPKt.getBetterLocale(it.language) })
                        impl.updateRememberedValue(rememberedLocales)
                    }
                    val orderedLocales = rememberedLocales as ListDto
                    // The locale setter is created once. It captures addSearchQuery, the listener,
                    // localeState and the list-visibility flag as they were on first composition,
                    // and the language list receives it.
                    var rememberedLocaleSetter = impl.rememberedValue()
                    if (rememberedLocaleSetter === empty) {
                        rememberedLocaleSetter = `NavControllerImpl$$ExternalSyntheticLambda6`(
                            10,
                            addSearchQuery,
                            recognitionListener,
                            localeState,
                            languageListVisibleState,
                        )
                        impl.updateRememberedValue(rememberedLocaleSetter)
                    }
                    val setNewLocale = rememberedLocaleSetter as Function1<*, *>
                    // Starts with zero offsets, a zero long value and the shared focusRequester.
                    // The button's position handler receives this state, and the language list
                    // later reads it.
                    var rememberedCallerParams = impl.rememberedValue()
                    if (rememberedCallerParams === empty) {
                        rememberedCallerParams =
                            Updater.`mutableStateOf$default`(CallerParams(0.0f, 0.0f, 0L, focusRequester))
                        impl.updateRememberedValue(rememberedCallerParams)
                    }
                    val callerParamsState = rememberedCallerParams as MutableState<*>
                    // The disposable effect lambda is rebuilt whenever the listener instance
                    // differs from the last composition, compared by identity.
                    val listenerChanged = impl.changedInstance(recognitionListener)
                    var rememberedDisposable = impl.rememberedValue()
                    if (listenerChanged || rememberedDisposable === empty) {
                        rememberedDisposable = `TvDao_Impl$$ExternalSyntheticLambda12`(recognitionListener, 2)
                        impl.updateRememberedValue(rememberedDisposable)
                    }
                    // Keyed on Unit, so the effect starts once and is disposed only when this
                    // content leaves composition. A rebuilt lambda does not restart it.
                    Updater.DisposableEffect(Unit, rememberedDisposable as Function1<*, *>, impl)
                    // This value is the key of the next LaunchedEffect, so the effect restarts
                    // whenever the microphone state parameter stops being equal to the previous
                    // one.
                    val voiceState = micState.value as VoiceStateParam
                    val listenerChangedForState = impl.changedInstance(recognitionListener)
                    var rememberedStateEffect = impl.rememberedValue()
                    if (listenerChangedForState || rememberedStateEffect === empty) {
                        rememberedStateEffect = `StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$2$2$1`(
                            recognitionListener,
                            fifth,
                            onDismiss,
                            micState,
                            voiceResultState,
                            null,
                        )
                        impl.updateRememberedValue(rememberedStateEffect)
                    }
                    // On each voiceState change, the previous coroutine is cancelled and the
                    // current lambda starts again with the listener, fifth, onDismiss, micState
                    // and voiceResultState.
                    Updater.LaunchedEffect(impl, voiceState, rememberedStateEffect as Function2<*, *, *>)
                    val listenerChangedForLocale = impl.changedInstance(recognitionListener)
                    var rememberedLocaleEffect = impl.rememberedValue()
                    if (listenerChangedForLocale || rememberedLocaleEffect === empty) {
                        // Rebuilt, like the others, when the listener instance changes. The effect
                        // that runs it is keyed on Unit, though, so it starts once with the lambda
                        // from the first composition.
                        rememberedLocaleEffect = `StbVoiceInputComponentKt$StbInputComponentWithVoiceDialog$3$2$3$1`(
                            recognitionListener,
                            localeState,
                            null,
                        )
                        impl.updateRememberedValue(rememberedLocaleEffect)
                    }
                    Updater.LaunchedEffect(impl, Unit, rememberedLocaleEffect as Function2<*, *, *>)
                    val fullWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                    val paddingStart = StbTypeKt.getAppDimens(impl).defaultPaddingLike168
                    val paddingEnd = StbTypeKt.getAppDimens(impl).defaultPaddingLike168
                    // Full-width column, padded defaultPaddingLike168 at start and end, value80dp
                    // at the top and zero at the bottom, with its height wrapped to its content.
                    val columnModifier = SizeKt.`wrapContentHeight$default`(
                        OffsetKt.`padding_qDBjuR0$default`(
                            fullWidth,
                            paddingStart,
                            StbTypeKt.getAppDimens(impl).value80dp,
                            paddingEnd,
                            0.0f,
                            8,
                        ),
                        3,
                    )
                    val boxScope = BoxScopeInstance
                    // Aligns the column to the top centre of the outer box. That works only
                    // because it is built inside the box's content.
                    val alignedColumnModifier = boxScope.align(columnModifier, Alignment.TopCenter)
                    val itemSpacing = StbTypeKt.getAppDimens(impl).value28dp
                    val centerVertically = Alignment.CenterVertically
                    // Children are spaced value28dp apart and aligned to the start.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.spacedBy_D5KLDUw_2(itemSpacing, centerVertically),
                        Alignment.Start,
                        impl,
                        0,
                    )
                    val columnKeyHash = impl.compositeKeyHashCode.hashCode()
                    val columnLocals = impl.currentCompositionLocalScope()
                    val materializedColumn = ZIndexModifierKt.materializeModifier(impl, alignedColumnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor_2
                    // Opens the column node. The node, the setters and the constructor found here
                    // are reused for the row and the progress box below.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(impl, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(impl, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.init_impl(impl, columnKeyHash, setKeyHash)
                    val nodeAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(impl, nodeAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(impl, materializedColumn, setModifier)
                    // The row spans 82.5% of the column width and centres its children vertically.
                    // It holds the mic button, a spacer and the transcript text.
                    val rowModifier = SizeKt.fillMaxWidth(companion, 0.825f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, impl, 48)
                    val rowKeyHash = impl.compositeKeyHashCode.hashCode()
                    val rowLocals = impl.currentCompositionLocalScope()
                    val materializedRow = ZIndexModifierKt.materializeModifier(impl, rowModifier)
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(impl, rowLocals, setLocals)
                    // Gets the row's key hash, the composer and the same key-hash setter and node
                    // assertion that the box and column apply directly.
                    `Colors$$ExternalSyntheticOutline0`.m(rowKeyHash, impl, setKeyHash, impl, nodeAssertion)
                    Updater.set_impl(impl, materializedRow, setModifier)
                    // The placeholder is translated once. Later changes of app language do not
                    // update it during this composition's lifetime.
                    var rememberedPlaceholder = impl.rememberedValue()
                    if (rememberedPlaceholder === empty) {
                        rememberedPlaceholder = appLocalizator.engine.translateById(R.string.voice_search_placeholder)
                        impl.updateRememberedValue(rememberedPlaceholder)
                    }
                    val placeholder = rememberedPlaceholder as String
                    // The mic click handler is created once and captures the listener, fifth,
                    // micState and localeState, so it always reads the current state values
                    // through those holders.
                    var rememberedMicClick = impl.rememberedValue()
                    if (rememberedMicClick === empty) {
                        rememberedMicClick = `ViewHandler$$ExternalSyntheticLambda11`(
                            9,
                            recognitionListener,
                            fifth,
                            micState,
                            localeState,
                        )
                        impl.updateRememberedValue(rememberedMicClick)
                    }
                    val onMicClick = rememberedMicClick as Function0<*>
                    // The button shows a listening state exactly when isNotListeningState rejects
                    // the current recognition state.
                    val isListening = !DecodeUtils.isNotListeningState((micState.value as VoiceStateParam).state)
                    // The mic button gets its own focus requester, separate from the one shared by
                    // the key handler, the language button and the caller params.
                    val rememberedMicRequester = impl.rememberedValue()
                    val micFocusRequester = (
                        if (rememberedMicRequester === empty) {
                            `Colors$$ExternalSyntheticOutline0`.m_2(impl)
                        } else {
                            rememberedMicRequester
                        }
                        ) as FocusRequester
                    // Compared with equals, so a new onMicrophoneAction instance rebuilds the
                    // wrapper passed to the button as its second action.
                    val actionChanged = impl.changed(onMicrophoneAction)
                    var rememberedMicAction = impl.rememberedValue()
                    if (actionChanged || rememberedMicAction === empty) {
                        rememberedMicAction = `StbEpgGridKt$$ExternalSyntheticLambda5`(8, onMicrophoneAction)
                        impl.updateRememberedValue(rememberedMicAction)
                    }
                    StbVoiceInputComponentKt.StbSimpleMicrophoneButtonNew_tOXsyB8(
                        companion,
                        micFocusRequester,
                        onMicClick,
                        0.0f,
                        0.0f,
                        isListening,
                        rememberedMicAction as Function0<*>,
                        impl,
                        438,
                        56,
                    )
                    // The text state is recreated whenever the microphone state parameter changes.
                    // For example, a partialText of "" shows the placeholder, and "hel" shows
                    // "hel".
                    val stateChanged = impl.changed(micState.value as VoiceStateParam)
                    var rememberedText = impl.rememberedValue()
                    if (stateChanged || rememberedText === empty) {
                        val partialText = (micState.value as VoiceStateParam).partialText
                        rememberedText = Updater.`mutableStateOf$default`(
                            if (partialText.length != 0) partialText else placeholder,
                        )
                        impl.updateRememberedValue(rememberedText)
                    }
                    val textState = rememberedText as MutableState<*>
                    val appColors = StbTypeKt.getAppColors(impl)
                    // The derived colour is built once from the first app colours and micState. It
                    // recomputes when micState changes, but a later theme object is not picked up.
                    var rememberedTextColor = impl.rememberedValue()
                    if (rememberedTextColor === empty) {
                        rememberedTextColor = Updater.derivedStateOf(
                            `ClassValueCache$get$$inlined$getOrSet$1`(5, appColors, micState),
                        )
                        impl.updateRememberedValue(rememberedTextColor)
                    }
                    val textColorState = rememberedTextColor as State<*>
                    // Fixed gap of value40dp between the mic button and the transcript text.
                    OffsetKt.Spacer(impl, SizeKt.width_3ABfNKs(companion, StbTypeKt.getAppDimens(impl).value40dp))
                    StbTypeKt.StbTextTitle2Regular_VE2p6Qo(
                        null,
                        textState.value as String,
                        (textColorState.value as Color).value,
                        1,
                        0,
                        null,
                        0,
                        null,
                        null,
                        impl,
                        3072,
                        497,
                    )
                    // Closes the row node, so the language button below becomes the next child of
                    // the column.
                    impl.end(true)
                    // Built once with the shared focusRequester and the caller params state. It
                    // runs on every global positioning of the language button, which lets the list
                    // open next to the button.
                    var rememberedPositionHandler = impl.rememberedValue()
                    if (rememberedPositionHandler === empty) {
                        rememberedPositionHandler =
                            `StbPlayerExtendedComponentKt$$ExternalSyntheticLambda2`(focusRequester, callerParamsState, 1)
                        impl.updateRememberedValue(rememberedPositionHandler)
                    }
                    val buttonModifier = LayoutKt.onGloballyPositioned(companion, rememberedPositionHandler as Function1<*, *>)
                    val buttonSize = StbTypeKt.getAppDimens(impl).value72dp
                    // Variant 8 of this lambda is created once over the visibility flag and is the
                    // button's click action. Variant 9, below, is used as the list's dismiss.
                    var rememberedLanguageClick = impl.rememberedValue()
                    if (rememberedLanguageClick === empty) {
                        rememberedLanguageClick = `StbEpgScreenKt$$ExternalSyntheticLambda6`(languageListVisibleState, 8)
                        impl.updateRememberedValue(rememberedLanguageClick)
                    }
                    // Round language button of value72dp. Its content lambda is remembered under a
                    // fixed key and receives localeState, so it redraws when the chosen locale
                    // changes.
                    StbVoiceInputComponentKt.CircleButton_iWtaglI(
                        buttonModifier,
                        buttonSize,
                        rememberedLanguageClick as Function0<*>,
                        focusRequester,
                        Thread_jvmKt.rememberComposableLambda(
                            1785612886,
                            `MobileMainAppScreenKt$$ExternalSyntheticLambda47`(localeState, 2),
                            impl,
                        ),
                        false,
                        null,
                        false,
                        impl,
                        224646,
                        448,
                    )
                    // Closes the column node. Everything after this is a direct child of the outer
                    // box.
                    impl.end(true)
                    // Chooses the centre content from the recognition state. Preparing and Idle
                    // show a spinner, Ended closes the dialog, and any other state shows the voice
                    // indicator.
                    val recognitionState = (micState.value as VoiceStateParam).state
                    if (recognitionState !is VoiceState.Preparing && recognitionState !is VoiceState.Idle) {
                        if (recognitionState !is VoiceState.Ended) {
                            // Each outcome uses its own replace-group key, so switching branches
                            // replaces the slots of the previous branch instead of reusing them.
                            impl.startReplaceGroup(2099064282)
                            VoiceIndicatedComponentKt.VoiceCenterPart_UuyPYSY(
                                boxScope.align(companion, center),
                                micState.value as VoiceStateParam,
                                StbTypeKt.getAppDimens(impl).value235dp,
                                StbTypeKt.getAppDimens(impl).value123dp,
                                `ComposableSingletons$StbVoiceInputComponentKt`.`lambda$529843052`,
                                impl,
                                24576,
                            )
                            impl.end(false)
                        } else {
                            impl.startReplaceGroup(2099285033)
                            impl.end(false)
                            // In the Ended state, nothing is emitted in the group, and onDismiss
                            // is called while composing.
                            onDismiss.invoke()
                        }
                    } else {
                        // A full-size box, centred in the outer box, that holds only a circular
                        // progress indicator.
                        impl.startReplaceGroup(2098799201)
                        val progressModifier = SizeKt.fillMaxSize(companion, 1.0f)
                        val progressPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                        val progressKeyHash = impl.compositeKeyHashCode.hashCode()
                        val progressLocals = impl.currentCompositionLocalScope()
                        val materializedProgress = ZIndexModifierKt.materializeModifier(impl, progressModifier)
                        impl.startReusableNode()
                        if (impl.inserting) {
                            impl.createNode(constructor)
                        } else {
                            impl.useNode()
                        }
                        Updater.set_impl(impl, progressPolicy, setMeasurePolicy)
                        Updater.set_impl(impl, progressLocals, setLocals)
                        `Colors$$ExternalSyntheticOutline0`.m(progressKeyHash, impl, setKeyHash, impl, nodeAssertion)
                        Updater.set_impl(impl, materializedProgress, setModifier)
                        // The spinner uses the start colour of the theme's tertiary accent. Every
                        // other argument is left at its default.
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            null,
                            StbTypeKt.getAppColors(impl).accent.tertiary.startColor,
                            0.0f,
                            0L,
                            0,
                            impl,
                            0,
                            29,
                        )
                        // Closes the progress box node, then its replace group.
                        impl.end(true)
                        impl.end(false)
                    }
                    // Shows the language list only while the flag is true. Clicking the language
                    // button is what turns it on.
                    if (languageListVisibleState.value as Boolean) {
                        impl.startReplaceGroup(2099423355)
                        var rememberedListDismiss = impl.rememberedValue()
                        if (rememberedListDismiss === empty) {
                            rememberedListDismiss = `StbEpgScreenKt$$ExternalSyntheticLambda6`(languageListVisibleState, 9)
                            impl.updateRememberedValue(rememberedListDismiss)
                        }
                        // Gets the remembered setter, the dismiss lambda, the ordered locales, the
                        // currently selected locale and the last recorded button position.
                        StbVoiceInputComponentKt.StbVoiceInputLanguageList(
                            setNewLocale,
                            rememberedListDismiss as Function0<*>,
                            orderedLocales,
                            localeState.value as Locale,
                            callerParamsState.value as CallerParams,
                            impl,
                            25014,
                        )
                    } else {
                        // An empty group with its own key stands in when the list is hidden, so
                        // the slots that follow keep stable positions.
                        impl.startReplaceGroup(2084201859)
                    }
                    impl.end(false)
                    // The common error component is drawn after the centre content and the
                    // language list.
                    StbTypeKt.StbCommonErrorComponent(null, impl, 0, 1)
                    // Created once with the visibility flag and onDismiss, and passed to
                    // BackHandler as its action.
                    var rememberedBack = impl.rememberedValue()
                    if (rememberedBack === empty) {
                        rememberedBack = `StbEpgSelectDialogKt$$ExternalSyntheticLambda7`(1, languageListVisibleState, onDismiss)
                        impl.updateRememberedValue(rememberedBack)
                    }
                    EventTimerKt.BackHandler(false, rememberedBack as Function0<*>, impl, 48, 1)
                    // Closes the outer box node that was opened for the backdrop.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                return Unit
            }

            // Profile name edit callback
            else -> {
                // Unpacks the profile-edit slots. The editing and save states are writable
                // MutableState<Any?>, and tenth holds the selected avatar as read-only state.
                val editingState = first as MutableState<Any?>
                val originalName = second as String
                val nameErrorState = third as MutableState<*>
                val nameEditErrorState = fourth as MutableState<*>
                val profile = sixth as Profile
                val saveState = seventh as MutableState<Any?>
                val inputState = eighth as MutableState<*>
                val iconState = tenth as State<*>
                // p1 is the entered name and p2 tells whether the field has just entered edit mode
                // or the edit is being submitted.
                val profileName = p1 as String
                val isEdit = p2 as Boolean
                // Entering edit mode only raises the editing flag. No validation or saving takes
                // place.
                if (isEdit) {
                    editingState.value = true
                } else {
                    // Only leading and trailing whitespace is removed, so "  Anna " becomes
                    // "Anna", and that value is both validated and saved.
                    val correctName = profileName.trim()
                    // Saving is refused only when isValidProfileName rejects the name and the
                    // chosen avatar equals the one resolved from the profile's stored avatar name.
                    // If either the name passes or the avatar differs, the update goes ahead.
                    if (
                        !EventTimerKt.isValidProfileName(nameErrorState, nameEditErrorState, originalName, correctName) &&
                        iconState.value as ProfileAvatar? == DimensionKt.getAvatarByName(profile.avatarName, true)
                    ) {
                        // Writes false to the save state and dispatches no update.
                        saveState.value = false
                    } else {
                        saveState.value = true
                        // A null avatar gives a null avatar name in the copied profile. The update
                        // carries the old profile and a copy with the trimmed name, and it is sent
                        // through fifth.
                        val avatar = iconState.value as ProfileAvatar?
                        val updateProfile = SettingsAction.OnUpdateProfile(
                            profile,
                            Profile.`copy$default`(profile, null, correctName, false, false, avatar?.name, null, 45, null),
                            false,
                        )
                        (fifth as Function1<Any?, Any?>).invoke(updateProfile)
                    }
                    // Runs after both the refused and the accepted outcome, with the trimmed name,
                    // a zero long value and inputState.
                    `ViewBuilder$$ExternalSyntheticOutline0`.m(correctName, 0L, 6, inputState)
                }
                // Every path of the profile branch returns Unit, including the edit-mode path.
                return Unit
            }
        }
    }
}
