/*
 * Forwards each lifecycle event of the composition's lifecycle owner to onEvent while this
 * composable stays in the composition. It draws nothing.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun PlayerLifecycle(
    onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentOnEvent = rememberUpdatedState(onEvent)

    // The observer is re-registered when the lifecycle owner changes. It always calls the
    // latest onEvent.
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            currentOnEvent.value(owner, event)
        }

        lifecycle.addObserver(observer)
        onDispose {
            // Removing the observer on dispose stops events once the composable leaves or the
            // owner changes, so the old lifecycle no longer holds it.
            lifecycle.removeObserver(observer)
        }
    }
}
