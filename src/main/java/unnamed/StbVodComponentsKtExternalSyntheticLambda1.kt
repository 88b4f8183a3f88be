/*
 * Packs the arguments for one of five composable calls into a single two-argument function object,
 * so the caller can run it later with a Composer as the first argument. Each constructor fixes or
 * passes through a variant code and stores its arguments in the shared fields. invoke switches on
 * that code, casts payload and target back to the types that branch expects, and calls the
 * matching composable.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveS14
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTopCard

/**
 * The fields mean different things per variant: payload and target hold that variant's two object
 * arguments, and color holds the packed bits of a Compose Color, rebuilt with
 * Color(color.toULong()) at call time.
 */
class StbVodComponentsKtExternalSyntheticLambda1 private constructor(
    @JvmField val variant: Int,
    @JvmField val modifier: Modifier,
    @JvmField val color: Long,
    @JvmField val intArg: Int,
    @JvmField val payload: Any?,
    @JvmField val target: Any?,
    @JvmField val flags: Int,
) : (Any?, Any?) -> Any? {

    constructor(
        modifier: Modifier,
        color: Long,
        intArg: Int,
        content: @Composable () -> Unit,
        orientation: PosterOrientation,
        flags: Int,
    ) : this(4, modifier, color, intArg, content, orientation, flags)

    constructor(
        modifier: Modifier,
        text: String,
        color: Long,
        intArg: Int,
        flags: Int,
        weight: FontWeight,
        extra: Int,
    ) : this(3, modifier, color, intArg, text, weight, flags)

    /**
     * The caller chooses the variant: invoke reads 1 as an ImageVector icon and 2 as a Painter
     * icon, so target must be of that type or the cast in invoke throws ClassCastException.
     */
    constructor(
        target: Any?,
        text: String,
        modifier: Modifier,
        color: Long,
        intArg: Int,
        flags: Int,
        variant: Int,
    ) : this(variant, modifier, color, intArg, text, target, flags)

    constructor(
        text: String,
        color: Long,
        modifier: Modifier,
        indicatorModifier: Modifier,
        intArg: Int,
        flags: Int,
    ) : this(0, modifier, color, intArg, text, indicatorModifier, flags)

    /**
     * first must be the Composer, and any payload or target whose type does not match the branch's
     * casts throws ClassCastException.
     */
    override fun invoke(first: Any?, changed: Any?): Any? {
        when (variant) {
            0 -> {
                val text = payload as String
                val indicatorModifier = target as Modifier
                val composer = first as Composer
                // In this branch and the card branch, flags is the changed mask, with its lowest
                // bit set before updateChangedFlags.
                val changedFlags = updateChangedFlags(flags or 1)
                StbVodProgressIndicator(text, Color(color.toULong()), modifier, indicatorModifier, intArg, composer, changedFlags)
                return Unit
            }
            1 -> {
                val vector = target as ImageVector
                val description = payload as String
                val composer = first as Composer
                // The icon branches swap roles: intArg is the changed mask, and flags goes to Icon
                // as its final argument.
                val changedFlags = updateChangedFlags(intArg or 1)
                Icon(vector, description, modifier, Color(color.toULong()), composer, changedFlags, flags)
                return Unit
            }
            2 -> {
                val painter = target as Painter
                val description = payload as String
                val composer = first as Composer
                val changedFlags = updateChangedFlags(intArg or 1)
                Icon(painter, description, modifier, Color(color.toULong()), composer, changedFlags, flags)
                return Unit
            }
            3 -> {
                val text = payload as String
                val weight = target as FontWeight
                val composer = first as Composer
                // The text branch starts from a mask of just 1, and its stored flags reach
                // TextReserveS14 as an ordinary argument, not as changed bits.
                val changedFlags = updateChangedFlags(1)
                TextReserveS14(modifier, text, Color(color.toULong()), intArg, flags, weight, composer, changedFlags)
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val content = payload as @Composable () -> Unit
                val orientation = target as PosterOrientation
                val composer = first as Composer
                val changedFlags = updateChangedFlags(flags or 1)
                MobileTopCard(modifier, Color(color.toULong()), intArg, content, orientation, composer, changedFlags)
                return Unit
            }
        }
    }
}
