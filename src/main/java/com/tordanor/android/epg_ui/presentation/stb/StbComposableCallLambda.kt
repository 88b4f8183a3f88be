/*
 * Wraps two composable calls as (Composer, Int) -> Unit objects, so that a stored set of arguments
 * can be replayed as composable content. Invoking either one calls its target with the stored
 * fields and the given composer. It ignores the incoming int and passes newly computed flags
 * instead.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import kotlin.reflect.KFunction

import kotlinx.coroutines.CoroutineScope

private class StbCurrentTimeLineCallLambda(
    private val modifier: Modifier,
    private val callback: Function1<*, *>,
    private val function: KFunction<*>,
    private val value: Float,
    private val intValue: Int,
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is never read, so the flags passed on are the same fixed value on every
     * call.
     */
    override fun invoke(composer: Composer, changed: Int) {
        StbCurrentTimeLine(
            modifier,
            callback,
            function,
            value,
            intValue,
            composer,
            updateChangedFlags(3073),
        )
    }
}

private class StbComposableCallLambda(
    private val focusRequester: FocusRequester,
    private val emptyListText: String,
    private val listState: Function4<Int, FocusRequester, () -> Modifier, CoroutineScope, Unit>,
    private val actionTypeContent: Float,
    private val parentHeaderWidth: Int,
) : (Composer, Int) -> Unit {
    /**
     * listState goes in as the first argument and actionTypeContent becomes Dp. The flags are
     * parentHeaderWidth with its lowest bit forced on, so 6 becomes 7 and 7 stays 7.
     */
    override fun invoke(composer: Composer, value: Int) {
        ListScreenHeaderComponent(
            listState,
            emptyListText,
            actionTypeContent.dp,
            focusRequester,
            composer,
            updateChangedFlags(parentHeaderWidth or 1),
        )
    }
}
