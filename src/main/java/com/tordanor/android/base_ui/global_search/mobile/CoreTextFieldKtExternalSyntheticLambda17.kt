/*
 * Produces one of two composable bodies, chosen by the constructor used: the first sets classId 0,
 * the second classId 1. For classId 0, invoke emits one layout node measured by a policy built
 * from the captured state, value, offset mapping, density and maxLines. It then shows the
 * selection toolbar and handles and, when allowed, the cursor handle. For classId 1 the fields
 * hold the arguments of a MobileSearchTopInputComponent call under the text field names. invoke
 * casts them back and forwards them.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.text.*

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Density
import com.tordanor.android.base_ui.global_search.mobile.MobileSearchTopInputComponent
import kotlin.reflect.KFunction

// Shared holder for two captured lambdas; classId selects which body runs.
class CoreTextFieldKtExternalSyntheticLambda17 : Function2<Any?, Any?, Any?> {
    val classId: Int
    /**
     * For classId 1, manager, state, offsetMapping and density hold the search input's function
     * arguments, and maxLines holds its changed flags.
     */
    val manager: Any?
    val state: Any?
    val showHandles: Boolean
    val hideCursorHandle: Boolean
    val layoutCallback: Function1<*, *>
    val value: TextFieldValue
    val offsetMapping: Any?
    val density: Any?
    val maxLines: Int

    constructor(
        manager: TextFieldSelectionManager,
        state: LegacyTextFieldState,
        showHandles: Boolean,
        hideCursorHandle: Boolean,
        layoutCallback: Function1<*, *>,
        value: TextFieldValue,
        offsetMapping: OffsetMapping,
        density: Density,
        maxLines: Int
    ) {
        this.classId = 0
        this.manager = manager
        this.state = state
        this.showHandles = showHandles
        this.hideCursorHandle = hideCursorHandle
        this.layoutCallback = layoutCallback
        this.value = value
        this.offsetMapping = offsetMapping
        this.density = density
        this.maxLines = maxLines
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (classId) {
            0 -> {
                val manager = this.manager as TextFieldSelectionManager
                val state = this.state as LegacyTextFieldState
                val mapping = this.offsetMapping as OffsetMapping
                val density = this.density as Density
                val composer = composerArg as Composer
                val intValue = changedArg as Int
                var show = true
                val impl = composer as ComposerImpl
                // The first argument is false only when the low two bits of intValue equal 2. For
                // example, 2 gives 2 and 3 = 2, so the composer may skip, while 0, 1 or 3 give
                // true. Bit 0 is passed as the second argument.
                if (impl.shouldExecute((intValue and 3) != 2, intValue and 1)) {
                    val measurePolicy = `CoreTextFieldKt$CoreTextField$8$1$1$2`(
                        state, layoutCallback, value, mapping, density, maxLines
                    )
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val map = impl.currentCompositionLocalScope()
                    val modifier = materializeModifier(impl, Modifier)
                    val constructor = ComposeUiNode.Constructor
                    // A new node is created only while the composer is inserting; on recomposition
                    // the existing node is reused, and set applies only values that changed.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater<ComposeUiNode>(impl).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(impl).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    // init applies the composite key hash only when the node is first created,
                    // unlike set, which also runs on later changes.
                    Updater<ComposeUiNode>(impl).init(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(impl).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(impl).set(modifier, ComposeUiNode.SetModifier)
                    // The layout node's group is closed before the toolbar and handles are
                    // composed, so they are not emitted inside it.
                    impl.end(true)
                    val handleState = state.handleState
                    val noneState = HandleState.None
                    val showHandles = this.showHandles
                    // show stays true only when a handle is active, the coordinates exist and are
                    // attached, and showHandles is set. For example, Cursor state with detached
                    // coordinates yields false.
                    if (handleState != noneState && state.layoutCoordinates != null) {
                        val layoutCoordinates = state.layoutCoordinates!!
                        if (!layoutCoordinates.isAttached || !showHandles) {
                            show = false
                        }
                    } else {
                        show = false
                    }
                    SelectionToolbarAndHandles(manager, show, impl, 0)
                    // The cursor handle needs Cursor state, a cursor handle that is not hidden,
                    // and showHandles. Each branch opens a replace group with its own key, and
                    // end(false) closes whichever group was opened.
                    if (state.handleState == HandleState.Cursor && !hideCursorHandle && showHandles) {
                        impl.startReplaceGroup(-714666198)
                        TextFieldCursorHandle(manager, impl, 0)
                    } else {
                        impl.startReplaceGroup(-747377894)
                    }
                    impl.end(false)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val function = this.manager as Function2<*, *, *>
                val function1 = this.state as KFunction<*>
                val function2 = this.offsetMapping as Function1<*, *>
                val function3 = this.density as Function2<*, *, *>
                val composer = composerArg as Composer
                // Here maxLines carries the caller's changed flags; or 1 sets their low bit before
                // updateChangedFlags adjusts them for the call.
                val flags = updateChangedFlags(maxLines or 1)
                MobileSearchTopInputComponent(
                    function, function1, showHandles, value, layoutCallback, function2, function3,
                    hideCursorHandle, composer, flags
                )
                Unit
            }
        }
    }

    constructor(
        function: Function2<*, *, *>,
        function1: KFunction<*>,
        flag: Boolean,
        value: TextFieldValue,
        function2: Function1<*, *>,
        function3: Function1<*, *>,
        function4: Function2<*, *, *>,
        flag1: Boolean,
        changed: Int
    ) {
        this.classId = 1
        this.manager = function
        this.state = function1
        this.showHandles = flag
        this.value = value
        this.layoutCallback = function2
        this.offsetMapping = function3
        this.density = function4
        this.hideCursorHandle = flag1
        this.maxLines = changed
    }
}
