/*
 * Stores the arguments for one of four card or button composables and, when invoked with a
 * composer, forwards them to that composable. Each constructor fixes classId and puts an object in
 * f0, another in f1, a Long in f2 and an Int in f3. invoke casts them back in that layout and
 * ignores its second argument.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.StbCategoryCard
import coil3.size.DimensionKt
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_ui.global_search.mobile.MobileCommonSearchComponentsKt

class StbComponentsLambda11 private constructor(
    private val classId: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Long,
    private val f3: Int,
) : Function2<Any?, Any?, Any?> {

    constructor(
        modifier: Modifier,
        profile: Profile,
        l: Long,
        i: Int,
    ) : this(0, modifier, profile, l, i)

    /**
     * Case 2 stores the first Int in f3, which reaches StbCategoryCard as an ordinary argument
     * rather than as change flags.
     */
    constructor(
        modifier: Modifier,
        s: String,
        i: Int,
        l: Long,
        i1: Int,
    ) : this(2, modifier, s, l, i)

    constructor(
        entity: BaseNameEntity,
        l: Long,
        orientation: PosterOrientation,
        i: Int,
    ) : this(3, entity, orientation, l, i)

    constructor(
        item: MovieNightItem,
        l: Long,
        orientation: PosterOrientation,
        i: Int,
    ) : this(1, item, orientation, l, i)

    override fun invoke(o: Any?, o1: Any?): Any? {
        return when (classId) {
            0 -> {
                val modifier = f0 as Modifier
                val profile = f1 as Profile
                val composer = o as Composer
                // f3 or 1 sets the lowest changed bit while keeping the caller's other bits, so f3
                // = 6 becomes 7.
                StbTypeKt.ProfileFakeButton(modifier, profile, f2, composer, Updater.updateChangedFlags(f3 or 1))
                Unit
            }
            1 -> {
                val item = f0 as MovieNightItem
                val orientation = f1 as PosterOrientation
                val composer = o as Composer
                // The argument order differs from the slots, with the Long coming before the
                // orientation.
                DimensionKt.StbMovieNightCard(item, f2, orientation, composer, Updater.updateChangedFlags(f3 or 1))
                Unit
            }
            2 -> {
                val modifier = f0 as Modifier
                val s = f1 as String
                val composer = o as Composer
                StbCategoryCard(modifier, s, f3, f2, composer, Updater.updateChangedFlags(1))
                Unit
            }
            else -> {
                val entity = f0 as BaseNameEntity
                val orientation = f1 as PosterOrientation
                val composer = o as Composer
                MobileCommonSearchComponentsKt.MobileSearchContentCardHorizontal(
                    entity,
                    f2,
                    orientation,
                    composer,
                    Updater.updateChangedFlags(f3 or 1)
                )
                Unit
            }
        }
    }
}
