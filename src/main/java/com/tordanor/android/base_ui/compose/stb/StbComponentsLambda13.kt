/*
 * Maps an index chosen at construction to one small callback, run by a single `invoke`. Most
 * branches put UI-test tags and content descriptions on the semantics node they are handed. Others
 * only cast their argument and return `Unit`, and three branches return a value of their own. A
 * `when` on `classId` picks the branch on every call, and the instance holds no state that
 * changes.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.TextLayoutResult

import com.tordanor.android.base_core.domain.movie_night.getMovieNightItemStub

/**
 * `classId` picks the branch. Values 0 to 28 each have their own case, and any other value falls
 * to `else`.
 */
class StbComponentsLambda13(val classId: Int) : Function1<Any, Any> {
    /**
     * `ts` is ignored. Every instance built this way gets `classId` 29, which only the `else`
     * branch handles.
     */
    constructor(ts: Float) : this(29) {
    }

    /**
     * Each branch casts `p1` to the type it expects, so the wrong argument type throws
     * `ClassCastException` instead of being ignored. Branches that don't return early reach the
     * final `return Unit`.
     */
    override fun invoke(p1: Any): Any {
        when (classId) {
            // These cast-only branches check the argument's type and otherwise do nothing.
            0 -> {
                (p1 as FocusRequester)
            }
            1 -> {
                (p1 as Boolean)
            }
            // Cases 2, 5 and 6 give the node the same description and tag. A UI test can find any
            // of these nodes by that tag.
            2 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.contentDescription = "continue_button"
                    this.testTag = "SUBMIT_CREATE_PROFILE_BUTTON"
                }
            }
            3 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "PROFILE_CREATE_CONTAINER_ROOT"
                }
            }
            4 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "PROFILE_NAME_INPUT_FIELD"
                }
            }
            5 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.contentDescription = "continue_button"
                    this.testTag = "SUBMIT_CREATE_PROFILE_BUTTON"
                }
            }
            6 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.contentDescription = "continue_button"
                    this.testTag = "SUBMIT_CREATE_PROFILE_BUTTON"
                }
            }
            7 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "PROFILE_CREATE_CONTAINER_ROOT"
                }
            }
            8 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "PROFILE_NAME_INPUT_FIELD"
                }
            }
            // The cast value is discarded, so this branch still returns `Unit`.
            9 -> {
                p1 as Int
            }
            10 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "LAZY_ROW_HEADER"
                }
            }
            11 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "LAZY_ROW_HEADER"
                }
            }
            12 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "LAZY_ROW_NODE"
                }
            }
            13 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "MAIN_SCREEN_BOX"
                }
            }
            14 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "LAZY_COLUMN"
                }
            }
            // Cases 15 through 18 ignore the text layout result apart from its type check.
            15 -> {
                (p1 as TextLayoutResult)
            }
            16 -> {
                (p1 as TextLayoutResult)
            }
            17 -> {
                (p1 as TextLayoutResult)
            }
            18 -> {
                (p1 as TextLayoutResult)
            }
            19 -> {
                (p1 as SemanticsPropertyReceiver).apply {
                    this.testTag = "EVENT_LIST_GRID"
                }
            }
            20 -> {
                (p1 as SemanticsPropertyReceiver)
            }
            // The index is cast but not used. Every index, for example 0 or 7, gets the same stub
            // item.
            21 -> {
                p1 as Int
                return getMovieNightItemStub()
            }
            // This branch returns its input unchanged, so 5 maps to 5.
            22 -> {
                return (p1 as Int)
            }
            // This branch returns `false` for either input, so `true` also yields `false`.
            23 -> {
                p1 as Boolean
                return false
            }
            24 -> {
                (p1 as FocusProperties).apply {
                    this.canFocus = false
                }
            }
            25 -> {
                (p1 as FocusRequester)
            }
            26 -> {
                (p1 as FocusRequester)
            }
            27 -> {
                (p1 as String)
            }
            28 -> {
                (p1 as Boolean)
            }
            else -> {
                (p1 as ReusableGraphicsLayerScope)
            }
        }
        return Unit
    }
}
