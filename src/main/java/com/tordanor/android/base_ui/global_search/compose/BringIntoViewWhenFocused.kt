/*
 * Suspends to bring the requester's target into view, but only if the focus state currently reads
 * true.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.State

suspend fun bringIntoViewWhenFocused(bringIntoViewRequester: BringIntoViewRequester, isFocused: State<Boolean>){
    if (isFocused.value){
        bringIntoViewRequester.bringIntoView()
    }
}
