/*
 * Holds the arguments for one of two composable bodies. classId 0 lays out the scrollable inner
 * area of a legacy core text field, and classId 1 forwards the captured values to
 * StbPlayerControlsBottom. The fields are named for the text field case, but the second
 * constructor stores a player state handler, focus requesters and functions in them, and invoke
 * casts each back before use. For classId 0, the modifier chain limits the height by line counts,
 * clips, and scrolls toward the cursor. It then hands layout to SimpleLayout, whose content is a
 * CoreTextFieldKtExternalSyntheticLambda17 that measures the text and shows the handles.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.text.*

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Density
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda0`
import androidx.sqlite.SimpleLayout
import com.tordanor.android.tv_core.TvUseCaseExternalSyntheticLambda0
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerControlsBottom

// Shared holder for two captured lambdas; classId selects which body runs.
class CoreTextFieldKtExternalSyntheticLambda15 : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors: 0 by the text field one, 1 by the player controls one.
     */
    val classId: Int
    val state: Any?
    val style: Any?
    val minLines: Int
    /**
     * For classId 1, minLines and maxLines hold the two changed flag words passed to
     * StbPlayerControlsBottom.
     */
    val maxLines: Int
    val scrollerPosition: Any?
    val value: Any?
    val visualTransformation: Any?
    val modifier: Modifier
    /**
     * For classId 0, modifier1, modifier2 and modifier3 are chained in that order after modifier;
     * for classId 1 they hold a focus requester, a function and a focus requester.
     */
    val modifier1: Any?
    val modifier2: Any?
    val modifier3: Any?
    val bringIntoViewRequester: Any?
    val selectionManager: Any?
    val showHandles: Boolean
    val hideCursorHandle: Boolean
    val layoutCallback: Function1<*, *>
    val offsetMapping: Any?
    val density: Any?

    constructor(
        state: LegacyTextFieldState,
        style: TextStyle,
        minLines: Int,
        maxLines: Int,
        scrollerPosition: TextFieldScrollerPosition,
        value: TextFieldValue,
        visualTransformation: VisualTransformation,
        modifier: Modifier,
        modifier1: Modifier,
        modifier2: Modifier,
        modifier3: Modifier,
        bringIntoViewRequester: BringIntoViewRequester,
        selectionManager: TextFieldSelectionManager,
        showHandles: Boolean,
        hideCursorHandle: Boolean,
        layoutCallback: Function1<*, *>,
        offsetMapping: OffsetMapping,
        density: Density
    ) {
        this.classId = 0
        this.state = state
        this.style = style
        this.minLines = minLines
        this.maxLines = maxLines
        this.scrollerPosition = scrollerPosition
        this.value = value
        this.visualTransformation = visualTransformation
        this.modifier = modifier
        this.modifier1 = modifier1
        this.modifier2 = modifier2
        this.modifier3 = modifier3
        this.bringIntoViewRequester = bringIntoViewRequester
        this.selectionManager = selectionManager
        this.showHandles = showHandles
        this.hideCursorHandle = hideCursorHandle
        this.layoutCallback = layoutCallback
        this.offsetMapping = offsetMapping
        this.density = density
    }

    constructor(
        modifier: Modifier,
        handler: StbPlayerStateHandler,
        requester: FocusRequester,
        controller: StbPLayerExtendedStateController,
        function: Function1<*, *>,
        function1: Function3<*, *, *, *>,
        flag: Boolean,
        function2: Function3<*, *, *, *>,
        requester1: FocusRequester,
        function3: Function3<*, *, *, *>,
        requester2: FocusRequester,
        requester3: FocusRequester,
        requester4: FocusRequester,
        function4: Function3<*, *, *, *>,
        requester5: FocusRequester,
        flag1: Boolean,
        changed: Int,
        changed1: Int
    ) {
        // Field names do not describe what this constructor stores; the else branch of invoke
        // casts each Any? field back using this same pairing.
        this.classId = 1
        this.modifier = modifier
        this.state = handler
        this.style = requester
        this.scrollerPosition = controller
        this.layoutCallback = function
        this.value = function1
        this.showHandles = flag
        this.visualTransformation = function2
        this.modifier1 = requester1
        this.modifier2 = function3
        this.modifier3 = requester2
        this.bringIntoViewRequester = requester3
        this.selectionManager = requester4
        this.offsetMapping = function4
        this.density = requester5
        this.hideCursorHandle = flag1
        this.minLines = changed
        this.maxLines = changed1
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            0 -> {
                val state = this.state as LegacyTextFieldState
                val style = this.style as TextStyle
                val position = this.scrollerPosition as TextFieldScrollerPosition
                val value = this.value as TextFieldValue
                val transformation = this.visualTransformation as VisualTransformation
                val modifier1 = this.modifier1 as Modifier
                val modifier2 = this.modifier2 as Modifier
                val modifier3 = this.modifier3 as Modifier
                val requester = this.bringIntoViewRequester as BringIntoViewRequester
                val manager = this.selectionManager as TextFieldSelectionManager
                val mapping = this.offsetMapping as OffsetMapping
                val density = this.density as Density
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                val impl = composer as ComposerImpl
                // The body runs unless the low two bits of intValue equal 2 and the composer
                // allows skipping; bit 0 is passed as the second argument.
                if (impl.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val minHeight = state.minHeightForSingleLineField
                    // heightIn applies the single-line minimum height first; the composed modifier
                    // then adds height bounds derived from minLines, maxLines and style.
                    val heightModifier = Modifier.heightIn(min = minHeight)
                    val linesModifier = heightModifier.composed(
                        NoInspectorInfo,
                        `HeightInLinesModifierKt$$ExternalSyntheticLambda0`(minLines, maxLines, style)
                    )
                    // The layout result provider is rebuilt only when a different state instance
                    // arrives or nothing is remembered yet. Otherwise the scroll modifiers get the
                    // same function on each recomposition.
                    val changedInstance = impl.changedInstance(state)
                    var remembered = impl.rememberedValue()
                    if (changedInstance || remembered == Composer.Empty) {
                        remembered = `RoomDatabase$$ExternalSyntheticLambda0`(state, 10)
                        impl.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val layoutResultProvider = remembered as () -> TextLayoutResultProxy?
                    val orientation = position.orientation
                    val selection = value.selection
                    // Cursor offset follows whichever selection end moved since the last pass.
                    var cursorOffset = selection.start
                    val previousSelection = position.previousSelection
                    // Worked cases: previous (2,2) and new (2,5) give offset 5 because only the
                    // end moved. Previous (2,5) and new (1,5) give 1, because the start changed.
                    // An unchanged (3,3) falls through to selection.min, 3.
                    if (cursorOffset == previousSelection.start) {
                        cursorOffset = selection.end
                        if (cursorOffset == previousSelection.end) {
                            cursorOffset = selection.min
                        }
                    }
                    // This is written after the comparison so the next pass compares against this
                    // selection; writing it earlier would make every selection look unchanged.
                    position.previousSelection = value.selection
                    // The visual transformation is applied here so the scroll modifiers see the
                    // displayed text, not the raw value.
                    val transformedText = transformation.filterWithValidation(value.annotatedString)
                    // The orientation stored in the scroller position picks the scroll modifier;
                    // both variants receive the same position, cursor offset, transformed text and
                    // layout provider.
                    val scrollModifier = when (orientation) {
                        Orientation.Vertical ->
                            VerticalScrollLayoutModifier(position, cursorOffset, transformedText, layoutResultProvider)
                        Orientation.Horizontal ->
                            HorizontalScrollLayoutModifier(position, cursorOffset, transformedText, layoutResultProvider)
                    }
                    // Chain order: line height limits, clipping, scrolling, modifier and
                    // modifier1, a composed modifier built from style, modifier2, modifier3, and
                    // last the bring-into-view requester. Clipping sits outside the scroll
                    // modifier, so text scrolled past the edges is not drawn.
                    SimpleLayout(
                        linesModifier.clipToBounds().then(scrollModifier).then(modifier).then(modifier1)
                            .composed(NoInspectorInfo, TvUseCaseExternalSyntheticLambda0(style, 1))
                            .then(modifier2).then(modifier3)
                            .bringIntoViewRequester(requester),
                        rememberComposableLambda(
                            1412697320,
                            CoreTextFieldKtExternalSyntheticLambda17(
                                manager, state, showHandles, hideCursorHandle, layoutCallback, value,
                                mapping, density, maxLines
                            ),
                            impl
                        ),
                        impl,
                        48
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val handler = state as StbPlayerStateHandler
                val requester = style as FocusRequester
                val controller = scrollerPosition as StbPLayerExtendedStateController
                val function = value as Function3<*, *, *, *>
                val function1 = visualTransformation as Function3<*, *, *, *>
                val requester1 = modifier1 as FocusRequester
                val function2 = modifier2 as Function3<*, *, *, *>
                val requester2 = modifier3 as FocusRequester
                val requester3 = bringIntoViewRequester as FocusRequester
                val requester4 = selectionManager as FocusRequester
                val function3 = offsetMapping as Function3<*, *, *, *>
                val requester5 = density as FocusRequester
                val composer = composerArg as Composer
                // Only the first flag word gets its low bit set; both words then go through
                // updateChangedFlags before the call.
                val flags = updateChangedFlags(minLines or 1)
                val flags1 = updateChangedFlags(maxLines)
                StbPlayerControlsBottom(
                    modifier, handler, requester, controller, layoutCallback, function, showHandles,
                    function1, requester1, function2, requester2, requester3, requester4, function3,
                    requester5, hideCursorHandle, composer, flags, flags1
                )
                Unit
            }
        }
    }
}
