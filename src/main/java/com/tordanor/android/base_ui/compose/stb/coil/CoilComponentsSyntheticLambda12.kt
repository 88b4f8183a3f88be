/*
 * Packs the arguments for one of three composables into a two-argument function object and calls
 * that composable when invoked with a Composer. Each constructor picks the target by setting
 * classId and spreading its arguments over modifier, value, three untyped slots and two change
 * masks. invoke then casts the slots back using the same mapping. The second argument of invoke is
 * not read.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.details.StbMoviesDetailsExpandedDescriptionScreenKt

class CoilComponentsSyntheticLambda12 : (Any?, Any?) -> Any? {
    // Selects which composable this lambda invokes.
    val classId: Int

    val modifier: Modifier
    val value: Int
    /**
     * first, second and third take a different type in each constructor, which is why invoke casts
     * them per branch.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val changed: Int
    val changed1: Int


    constructor(
        modifier: Modifier,
        value: Int,
        function: () -> Unit,
        requester: FocusRequester,
        function1: Function1<*, *>,
        changed: Int,
        changed1: Int
    ) {
        classId = 1
        this.modifier = modifier
        this.value = value
        first = function
        second = requester
        third = function1
        this.changed = changed
        this.changed1 = changed1
    }

    constructor(
        s: String?,
        s1: String?,
        s2: String?,
        modifier: Modifier,
        value: Int,
        changed: Int,
        changed1: Int
    ) {
        classId = 2
        first = s
        second = s1
        third = s2
        this.modifier = modifier
        this.value = value
        this.changed = changed
        this.changed1 = changed1
    }

    /**
     * Sets classId 0, so ImageCoilComponent_5jETZwI receives dto, scale and colorFilter from
     * first, second and third.
     */
    constructor(
        modifier: Modifier,
        dto: LogoUrlDto?,
        scale: ContentScale,
        colorFilter: ColorFilter?,
        value: Int,
        changed: Int,
        changed1: Int
    ) {
        classId = 0
        this.modifier = modifier
        this.first = dto
        this.second = scale
        this.third = colorFilter
        this.value = value
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Any?, integer: Any?): Any? {

        // classId is fixed per constructor as 0, 1 or 2, so the else branch serves only 2, the
        // three-string constructor.
        when (classId) {
            0 -> {
                // changed is passed with bit 0 set (changed or 1), which Compose reads as a forced
                // recomposition; for example, 4 becomes 5. changed1 passes through unchanged, and
                // the same holds in every branch.
                DensityKt.ImageCoilComponent_5jETZwI(
                    modifier,
                    first as LogoUrlDto?,
                    second as ContentScale?,
                    third as ColorFilter?,
                    value,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
            1 -> {
                DensityKt.StbSettingsTextButton(
                    modifier,
                    value,
                    first as Function0<*>?,
                    second as FocusRequester?,
                    third as Function1<*, *>?,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
            else -> {
                StbMoviesDetailsExpandedDescriptionScreenKt.StbVodDetailsExpandedDescriptionTextContent(
                    first as String?,
                    second as String?,
                    third as String?,
                    modifier,
                    value,
                    composer as Composer,
                    Updater.updateChangedFlags(changed or 1),
                    changed1,
                )
            }
        }

        // Unit is returned whichever branch ran.
        return Unit
    }
}
