/*
 * Holds the arguments of one of five composables and calls the chosen one when invoked with a
 * Composer: an image component, two profile screens, a login error toast and a video preview
 * screen. Each constructor spreads its arguments over five untyped slots, one Boolean flag and two
 * Ints. classId records that layout, and the when in invoke casts the slots back in the same
 * order. The fixed-layout constructors set classId 1, 3 or 4, while the general constructor takes
 * classId from its caller. The second invoke argument is never read.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DensityKt
import androidx.media3.ui.HtmlUtils
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.mobile.components.profiles.MobileCommonCreateProfileScreenKt
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginComponentsKt
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbCommonVideoPreviewScreenKt
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

class CoilComponentsSyntheticLambda15 : (Any?, Any?) -> Any? {
    // Selects which composable this lambda invokes.
    val classId: Int
    /**
     * The slots carry no fixed type: first is a Modifier in branches 0, 1 and 2 but an error block
     * or an entity in branches 3 and 4.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val flag: Boolean
    val fifth: Any?
    val intA: Int
    /**
     * intA and intB are normally the two change masks, but branch 4 passes intA as a plain Int
     * argument and applies the mask treatment to intB.
     */
    val intB: Int

    /**
     * Serves branches 0 and 2, which both read first as a Modifier. The classId passed in must
     * match the values given, because branch 0 casts second to LogoUrlDto? and branch 2 casts it
     * to Profile?; a mismatch throws ClassCastException.
     */
    constructor(
        modifier: Modifier,
        value: Any?,
        value1: Any?,
        value2: Any?,
        boolean: Boolean,
        value3: Any?,
        changed: Int,
        changed1: Int,
        classId: Int
    ) {
        this.classId = classId
        first = modifier
        second = value
        third = value1
        fourth = value2
        flag = boolean
        fifth = value3
        intA = changed
        intB = changed1
    }

    constructor(
        boolean: Boolean,
        errorBlock: LoginStateErrorBlock?,
        function: () -> Unit,
        function1: () -> Unit,
        function2: () -> Unit,
        updatePinKey: Long?,
        changed: Int,
        changed1: Int,
    ) {
        classId = 3
        flag = boolean
        first = errorBlock
        second = function
        third = function1
        fourth = function2
        fifth = updatePinKey
        intA = changed
        intB = changed1
    }

    /**
     * Stores profile in second and modifier in first, matching branch 1, which hands them to
     * MobileKidsProfileTypeScreen as profile then modifier.
     */
    constructor(
        profile: Profile?,
        modifier: Modifier,
        list: List<Profile>,
        function: (Profile) -> Unit,
        commonFunction2: () -> Unit,
        boolean: Boolean,
        changed: Int,
        changed1: Int
    ) {
        classId = 1
        second = profile
        first = modifier
        third = list
        fourth = function
        fifth = commonFunction2
        flag = boolean
        intA = changed
        intB = changed1
    }

    /**
     * changed lands in intA and changed1 in intB. Branch 4 forwards changed unaltered in its own
     * parameter position and applies updateChangedFlags to changed1 or 1.
     */
    constructor(
        baseEntity: BaseIdEntity?,
        boolean: Boolean,
        url: String?,
        type: SourceDataType?,
        focusEngine: StbFakeFocusEngine?,
        changed: Int,
        player: ExoPlayerMedia3?,
        changed1: Int,
    ) {
        classId = 4
        first = baseEntity
        flag = boolean
        second = url
        third = type
        fourth = focusEngine
        intA = changed
        fifth = player
        intB = changed1
    }

    override fun invoke(composer: Any?, integer: Any?): Any? {

        // Cases 0 to 3 are matched explicitly; any other classId, here 4 from the entity
        // constructor, reaches the else branch.
        when (classId) {
            0 -> {
                // The first mask is forwarded as intA or 1, so for intA = 6 the callee sees
                // updateChangedFlags(7); intB passes through as is.
                DensityKt.ImageGlideComponentNoOptimizing(
                    first as Modifier?,
                    second as LogoUrlDto?,
                    third as ContentScale?,
                    fourth as ColorFilter?,
                    flag,
                    fifth as Function2<*, *, *>?,
                    composer as Composer,
                    Updater.updateChangedFlags(intA or 1),
                    intB
                )
            }
            1 -> {
                HtmlUtils.MobileKidsProfileTypeScreen(
                    second as Profile?,
                    first as Modifier?,
                    third as List<*>?,
                    fourth as Function1<*, *>?,
                    fifth as Function0<*>?,
                    flag,
                    composer as Composer,
                    Updater.updateChangedFlags(intA or 1),
                    intB
                )
            }
            2 -> {
                MobileCommonCreateProfileScreenKt.MobileCommonCreateProfileScreen(
                    first as Modifier?,
                    second as Profile?,
                    third as Function1<*, *>?,
                    fourth as Function0<*>?,
                    flag,
                    fifth as InternalErrorResult?,
                    composer as Composer,
                    Updater.updateChangedFlags(intA or 1),
                    intB
                )
            }
            3 -> {
                MobileLoginComponentsKt.MobileErrorToast(
                    flag,
                    first as LoginStateErrorBlock?,
                    second as Function0<*>?,
                    third as Function0<*>?,
                    fourth as Function0<*>?,
                    fifth as Long?,
                    composer as Composer,
                    Updater.updateChangedFlags(intA or 1),
                    intB
                )
            }
            else -> {
                StbCommonVideoPreviewScreenKt.StbVodVideoPreviewScreen(
                    first as BaseIdEntity?,
                    flag,
                    second as String?,
                    third as SourceDataType?,
                    fourth as StbFakeFocusEngine?,
                    intA,
                    fifth as ExoPlayerMedia3?,
                    composer as Composer,
                    Updater.updateChangedFlags(intB or 1)
                )
            }
        }

        return Unit
    }
}
