/*
 * Captures the arguments of either an image component call or a MobilePlayerButton call and runs
 * it with the Composer passed to invoke. The image constructor leaves classId to its caller, while
 * the player-button constructor fixes it at 2. Branches 0 and 1 make the same
 * ImageCoilComponentNoOptimizing_MqR_F_0 call with the same arguments, so for image data the two
 * ids behave alike. The second invoke argument is not used.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt
import com.tordanor.media_ui.compose.PlayerExtendedState
import kotlin.reflect.KFunction
import unnamed.StbVodComponentsKt

class CoilComponentsSyntheticLambda3 : (Any?, Any?) -> Any? {
    // Selects which composable this lambda invokes.
    val classId: Int
    val modifier: Modifier
    val value: Int
    /**
     * extra holds the image Modifier for branches 0 and 1 and the () -> Unit function for branch
     * 2, hence its Any? type and the cast in each branch.
     */
    val extra: Any?

    val first: Any?
    val second: Any?
    val property3: Any?
    val boolean1: Boolean
    /**
     * boolean1 and boolean2 hold the two flags of either call, and property3 holds either the
     * Function2 or the text String.
     */
    val boolean2: Boolean
    val changed: Int
    val changed1: Int


    /**
     * Any classId of 2 or above reaches the else branch, which casts first to
     * PlayerExtendedState?. A non-null LogoUrlDto stored there would fail that cast, so only 0 or
     * 1 fits this constructor.
     */
    constructor(
        modifier: Modifier,
        dto: LogoUrlDto?,
        scale: ContentScale,
        function: ((Any?, Any?) -> Any?)?,
        boolean: Boolean,
        startPlaceHolder: Boolean,
        imageModifier: Modifier,
        value: Int,
        changed: Int,
        changed1: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.modifier = modifier
        this.first = dto
        this.second = scale
        this.property3 = function
        this.boolean1 = boolean
        this.boolean2 = startPlaceHolder
        this.extra = imageModifier
        this.value = value
        this.changed = changed
        this.changed1 = changed1
    }

    /**
     * Sets classId 2 and puts state, function1 and text into first, second and property3.
     * MobilePlayerButton gets them back in that order after value and the function.
     */
    constructor(
        modifier: Modifier,
        value: Int,
        function: () -> Unit,
        state: PlayerExtendedState,
        function1: KFunction<*>,
        text: String?,
        boolean: Boolean,
        boolean1: Boolean,
        changed: Int,
        changed1: Int
    ) {
        classId = 2
        this.modifier = modifier
        this.value = value
        this.extra = function
        this.first = state
        this.second = function1
        this.property3 = text
        this.boolean1 = boolean
        this.boolean2 = boolean1
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Any?, integer: Any?): Any? {

        when (classId) {
            0 -> {
                DensityKt.ImageCoilComponentNoOptimizing_MqR_F_0(
                    modifier,
                    first as LogoUrlDto?,
                    second as ContentScale?,
                    property3 as Function2<*, *, *>?,
                    boolean1,
                    boolean2,
                    extra as Modifier?,
                    value,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
            1 -> {
                DensityKt.ImageCoilComponentNoOptimizing_MqR_F_0(
                    modifier,
                    first as LogoUrlDto?,
                    second as ContentScale?,
                    property3 as Function2<*, *, *>?,
                    boolean1,
                    boolean2,
                    extra as Modifier?,
                    value,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
            else -> {
                // As in the image branches, changed gets bit 0 set and changed1 passes through
                // unchanged.
                StbVodComponentsKt.MobilePlayerButton(
                    modifier,
                    value,
                    extra as Function0<*>?,
                    first as PlayerExtendedState?,
                    second as KFunction<*>?,
                    property3 as String?,
                    boolean1,
                    boolean2,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
        }

        return Unit
    }
}
