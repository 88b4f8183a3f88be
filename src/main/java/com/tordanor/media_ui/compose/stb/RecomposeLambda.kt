/*
 * Stores one composable call and its three arguments, so invoke can run the call with a Composer.
 * invoke casts the stored values back to the types that the target for classId expects. Each
 * constructor fixes both the classId and the order in which the arguments are stored, and invoke
 * reads them in that order. The last constructor takes classId from the caller, and any classId
 * outside 0 to 3 reaches StbLockedVodComponent. A mismatch between constructor and classId throws
 * ClassCastException on invoke.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.work.WorkManager
import coil3.util.FileSystemsKt
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.stb.base_details_screen.StbFakeFocusEngine
import com.tordanor.android.base_ui.partners.stb.StbPartnersDetailsScreenKt
import com.tordanor.android.vod_ui.presentation.stb.common.StbPlayerTrailerKt

// Re-runs a composable with the captured arguments on recomposition.
@Suppress("UNCHECKED_CAST")
class RecomposeLambda private constructor(
    val classId: Int,
    val intValue: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val flags: Int
) : (Any?, Any?) -> Any? {

    /**
     * Player locked screen under classId 0; the two one-argument callbacks and the no-argument
     * callback are stored in the order given.
     */
    constructor(
        intValue: Int,
        first: Function1<*, *>,
        second: Function1<*, *>,
        third: Function0<*>,
        flags: Int
    ) : this(0, intValue, first, second, third, flags)

    /**
     * Preview background image under classId 2; the nullable Int is stored second and the Modifier
     * third.
     */
    constructor(
        entity: BaseIdEntity,
        integer: Int?,
        modifier: Modifier,
        intValue: Int,
        flags: Int
    ) : this(2, intValue, entity, integer, modifier, flags)

    /**
     * Partner grid card buttons under classId 3; the engine is stored second and the function
     * third, the reverse of parameter order, and invoke swaps them back.
     */
    constructor(
        item: PartnerProductItem,
        function: Function0<*>,
        engine: StbFakeFocusEngine,
        intValue: Int,
        flags: Int
    ) : this(3, intValue, item, engine, function, flags)

    /**
     * Generic form with a caller-given classId; third is typed as Function5, which matches the
     * cast in the fallback branch.
     */
    constructor(
        first: Any?,
        intValue: Int,
        second: Any?,
        function: Function5<*, *, *, *, *, *>,
        flags: Int,
        classId: Int
    ) : this(classId, intValue, first, second, function, flags)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The second invoke argument is ignored.
        val composer = p1 as Composer
        when (classId) {
            // Example: flags 6 becomes 6 or 1 = 7 before updateChangedFlags, while 7 stays 7.
            0 -> FileSystemsKt.StbPlayerLockedScreen(
                intValue,
                first as (Any?) -> Unit,
                second as (Any?) -> Unit,
                third as () -> Unit,
                composer,
                Updater.updateChangedFlags(flags or 1)
            )
            1 -> LazyLayoutKt.LazyLayoutPinnableItem(
                first,
                intValue,
                second as LazyLayoutPinnedItemList,
                third as ComposableLambdaImpl,
                composer,
                Updater.updateChangedFlags(flags or 1)
            )
            // Here the roles are swapped: intValue goes through updateChangedFlags and flags is
            // passed unchanged as the last argument.
            2 -> WorkManager.StbPreviewItemBgImage(
                first as BaseIdEntity,
                second as Int?,
                third as Modifier,
                composer,
                Updater.updateChangedFlags(intValue or 1),
                flags
            )
            // third is the callback and second the engine, undoing the order used by their
            // constructor.
            3 -> StbPartnersDetailsScreenKt.StbPartnersDetailsGridCardButtonsNew(
                first as PartnerProductItem,
                third as () -> Unit,
                second as StbFakeFocusEngine,
                intValue,
                composer,
                Updater.updateChangedFlags(flags or 1)
            )
            else -> StbPlayerTrailerKt.StbLockedVodComponent(
                first as BaseNameEntity,
                intValue,
                second as StbFakeFocusEngine,
                third as Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
                composer,
                Updater.updateChangedFlags(flags or 1)
            )
        }
        return Unit
    }
}
