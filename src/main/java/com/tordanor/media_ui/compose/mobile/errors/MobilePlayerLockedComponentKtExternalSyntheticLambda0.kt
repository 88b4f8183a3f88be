/*
 * Renders the locked-content overlay of the mobile player as composable lambdas that take an error
 * state, the composer and changed flags. classId 0 accepts any ErrorState and draws only for
 * ErrorState.Locked, in a full-width strip of translucent black. Any other classId takes a
 * nullable Locked state and fills the whole area with surface.dark2. Both variants remember an
 * activity action once and wrap the inner content in a remembered composable lambda that carries
 * the handler, the state, onDismiss and onAction. That lambda is then passed to a Material3
 * Surface.
 */
package com.tordanor.media_ui.compose.mobile.errors

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda2`
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.`ListItemKt$$ExternalSyntheticLambda2`
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlinx.serialization.json.`JsonElementSerializer$$ExternalSyntheticLambda1`

/**
 * Compose calls invoke with the error state as p1, the composer as p2 and the changed flags as p3;
 * both branches return Unit.
 */
class MobilePlayerLockedComponentKtExternalSyntheticLambda0(val handler: MobilePlayerStateHandler, val onDismiss: Function0<*>, val onAction: Function1<*, *>, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                val errorState: ErrorState = p1 as ErrorState
                val composer: ComposerImpl = p2 as ComposerImpl
                var changed: Int = p3 as Int
                // When the caller leaves the argument bits (0x6) unset, the state is compared with
                // the slot table and marked 0x4 if changed or 0x2 if unchanged.
                if (changed and 0x6 == 0) {
                    changed = changed or (if (composer.changed(errorState)) 0x4 else 0x2)
                }
                // The group runs unless the masked bits equal 0x12, meaning the argument is known
                // unchanged; in that case the composer may skip it.
                if (composer.shouldExecute(changed and 0x1, changed and 0x13 != 0x12)) {
                    // Each branch opens a replace group with its own key, so switching between
                    // Locked and any other state replaces the group contents instead of reusing
                    // its slots.
                    if (errorState is ErrorState.Locked) {
                        composer.startReplaceGroup(1891354587)
                        val activity: ComponentActivity? =
                            EventTimerKt.getActivity(
                                composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            )
                        // Remembered without a key, so the action is built once from the activity
                        // found in the first composition and kept until this group leaves
                        // composition.
                        var activityAction: Any? = composer.rememberedValue()
                        if (activityAction === Composer.Companion.Empty) {
                            activityAction = `ComponentActivity$$ExternalSyntheticLambda2`(activity, 5)
                            composer.updateRememberedValue(activityAction)
                        }
                        // Full width, with height wrapped to the content.
                        val modifier: Modifier =
                            SizeKt.fillMaxWidth(
                                SizeKt.`wrapContentHeight$default`(
                                    Modifier.Companion,
                                    3
                                ),
                                1.0f
                            )
                        // Black copied at 0.32 alpha gives the strip its translucent background.
                        val copy: Long = Color.`copy_wmQWz5c$default`(Color.Black, 0.32f)
                        val value10dp: Float = StbTypeKt.getAppDimens(composer).value10dp
                        // Remembered under a fixed key, so the same lambda instance survives
                        // recompositions and only its captured values are refreshed.
                        val composableLambda: ComposableLambdaImpl =
                            Thread_jvmKt.rememberComposableLambda(
                                1287221726,
                                `ListItemKt$$ExternalSyntheticLambda2`(
                                    activityAction as Function0<*>,
                                    handler,
                                    errorState,
                                    onDismiss,
                                    onAction,
                                    18
                                ),
                                composer
                            )
                        SurfaceKt.Surface_T9BRK9s(
                            modifier,
                            ColorKt.RectangleShape,
                            copy,
                            0L, value10dp, 0.0f, composableLambda,
                            composer,
                            12583350,
                            104
                        )
                    } else {
                        // Non-locked states emit an empty group under a different key.
                        composer.startReplaceGroup(1885021070)
                    }
                    // Closes whichever replace group was opened above; the start and end calls
                    // must stay paired or the slot table becomes unbalanced.
                    composer.end(false)
                } else {
                    // Skipping keeps what this group emitted last time.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                // The caller passes the Locked state itself, or null when there is none; null
                // produces an empty group.
                val errorState: ErrorState.Locked? = p1 as ErrorState.Locked?
                val composer: ComposerImpl = p2 as ComposerImpl
                var changed2: Int = p3 as Int
                if (changed2 and 0x6 == 0) {
                    changed2 = changed2 or (if (composer.changed(errorState)) 0x4 else 0x2)
                }
                if (composer.shouldExecute(changed2 and 0x1, changed2 and 0x13 != 0x12)) {
                    if (errorState != null) {
                        composer.startReplaceGroup(1655610433)
                        val activity2: ComponentActivity? =
                            EventTimerKt.getActivity(
                                composer.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                            )
                        var activityAction: Any? = composer.rememberedValue()
                        if (activityAction === Composer.Companion.Empty) {
                            // Same one-time activity action as in variant 0, built with variant 6
                            // instead of 5.
                            activityAction = `ComponentActivity$$ExternalSyntheticLambda2`(activity2, 6)
                            composer.updateRememberedValue(activityAction)
                        }
                        val modifier: Modifier =
                            SizeKt.fillMaxSize(
                                Modifier.Companion,
                                1.0f
                            )
                        val dark2: Long = StbTypeKt.getAppColors(composer).surface.dark2
                        val value102: Float = StbTypeKt.getAppDimens(composer).value10dp
                        // The surface click lambda is remembered once, because this Surface
                        // overload takes an onClick as its first argument.
                        var surfaceClick: Any? = composer.rememberedValue()
                        if (surfaceClick === Composer.Companion.Empty) {
                            surfaceClick = `JsonElementSerializer$$ExternalSyntheticLambda1`(11)
                            composer.updateRememberedValue(surfaceClick)
                        }
                        val composableLambda2: ComposableLambdaImpl =
                            Thread_jvmKt.rememberComposableLambda(
                                8637551,
                                `ListItemKt$$ExternalSyntheticLambda2`(
                                    activityAction as Function0<*>,
                                    handler,
                                    errorState,
                                    onDismiss,
                                    onAction,
                                    19
                                ),
                                composer
                            )
                        // Fills the whole area with surface.dark2 and value10dp from the app
                        // dimensions, then draws the remembered content lambda.
                        SurfaceKt.Surface_o_FOJdg(
                            surfaceClick as Function0<*>,
                            modifier,
                            false, ColorKt.RectangleShape, dark2, 0L, value102, 0.0f, null, null,
                            composableLambda2,
                            composer,
                            3126,
                            932
                        )
                    } else {
                        // This key differs from the locked branch, so the empty group never shares
                        // slots with the surface.
                        composer.startReplaceGroup(1651922797)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
