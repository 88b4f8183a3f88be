/*
 * One restart callback shared by four small composables. A boolean and a single untyped payload
 * are stored, and which picks at invoke time both the callee and the type the payload is cast to
 * before the call is replayed.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileShortsLabel
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodBgImage

class StbComponentsDelegateContent(
    private val payload: Any,
    private val flag: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val which: Int,
) : (Composer, Int) -> Unit {

    /**
     * Lets a function value be passed as the payload. This fits which 0 and 1, whose branches cast
     * the payload to a function.
     */
    constructor(
        flag: Boolean,
        slot: Function<*>,
        changed: Int,
        changed1: Int,
        which: Int,
    ) : this(payload = slot, flag = flag, changed = changed, changed1 = changed1, which = which)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: Composer, n: Int) {
        // With which 0 the payload becomes StbNoContentDefault's slot, with 1 BackHandler's
        // onBack, and with 2 MobileShortsLabel's modifier. Any other value treats it as
        // StbVodBgImage's URL string. A payload whose class does not match the chosen branch fails
        // the cast with ClassCastException. Each branch forces the call by setting bit 1 of
        // changed.
        when (which) {
            0 -> StbNoContentDefault(
                visible = flag,
                slot = payload as (Any?) -> Unit,
                c = c,
                changed = updateChangedFlags(changed or 1),
                changed1 = changed1,
            )

            1 -> BackHandler(
                enabled = flag,
                onBack = payload as () -> Unit,
                c = c,
                changed = updateChangedFlags(changed or 1),
                changed1 = changed1,
            )

            2 -> MobileShortsLabel(
                modifier = payload as Modifier,
                guestAccess = flag,
                c = c,
                changed = updateChangedFlags(changed or 1),
                changed1 = changed1,
            )

            else -> StbVodBgImage(
                url = payload as String,
                withCrossFade = flag,
                c = c,
                changed = updateChangedFlags(changed or 1),
                changed1 = changed1,
            )
        }
    }
}
