/*
 * Replays one of two search composables with the stored title, event handler and enabled flag.
 * Which one runs is fixed by the public constructor used to build the instance.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.tordanor.android.base_ui.global_search.mobile.MobileSearchAutocompleteItem

/**
 * The private constructor is reached only through the two public ones. They differ in parameter
 * order: `(Boolean, handler, String, Int)` gives `classId` 0, and `(String, handler, Boolean,
 * Int)` gives 1. `changed` is dropped in both cases.
 */
class StbComponentsLambda2 private constructor(val classId: Int, val isEnabled: Boolean, val onEvent: (SearchUiEvent) -> Unit, val title: String) : Function2<Any, Any, Any> {
    constructor(isEnabled: Boolean, onEvent: (SearchUiEvent) -> Unit, title: String, changed: Int) : this(0, isEnabled, onEvent, title)
    constructor(title: String, onEvent: (SearchUiEvent) -> Unit, isEnabled: Boolean, changed: Int) : this(1, isEnabled, onEvent, title)
    override fun invoke(p1: Any, p2: Any): Any {
        p1 as Composer
        p2 as Int
        when(classId){
            0->{
                // Each callee takes its flags first and the composer second. Case 0 passes 0x31
                // and the other case passes 0x1.
                StbNoContentDefaultWithGlobalHeader(
                        updateChangedFlags(0x31),
                        p1, title, onEvent, isEnabled)
            }
            else->{
                MobileSearchAutocompleteItem(
                        updateChangedFlags(0x1),
                        p1, title, onEvent, isEnabled)
            }
        }
        return Unit
    }
}
