/*
 * Turns either a list of profile avatars or a list of tab features into the cells of a lazy grid.
 * The caller picks the list type through one of the public constructors, each of which stores a
 * kind tag. The object is then passed as the grid's content block. invoke registers items.size
 * cells, each drawn by a ProfileAvatarItemContent built from the same stored values and wrapped by
 * itemContentOf, so a cell receives only its index.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_ui.utils.ProfileAvatar
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.PersistentList

// Grid content shared by two grids: classId 0 lists profile avatars, classId 1 lists navigation features.
class AvatarAndFeatureGridContent private constructor(
        private val classId: Int,
        private val items: List<*>,
        private val selectedAvatar: Any?,
        private val avatarSize: Float,
        private val avatarSelectAction: Function<*>,
) :
        Function1<LazyGridScope, Unit> {

    /**
     * Avatar form: sets the tag to 0, which invoke relies on to cast the untyped fields back to
     * avatar types.
     */
    constructor(
            items: List<ProfileAvatar>,
            selectedAvatar: ProfileAvatar,
            avatarSize: Float,
            avatarSelectAction: (ProfileAvatar) -> Unit,
    ) : this(0, items, selectedAvatar, avatarSize, avatarSelectAction)

    /**
     * Feature form: sets the tag to 1. It stores itemSize in the avatarSize field and the action
     * in avatarSelectAction, so the field names do not describe this case, and the selection may
     * be null.
     */
    constructor(
            items: PersistentList<TabFeature>,
            selectedFeature: TabFeature?,
            featureSelectAction: KFunction<*>,
            itemSize: Float,
    ) : this(1, items, selectedFeature, itemSize, featureSelectAction)

    /**
     * The casts are unchecked because the fields are untyped. They hold only while the tag matches
     * the constructor that filled the fields.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: LazyGridScope) {
        // Any tag other than 0 falls to the feature branch. Both branches hand the cast fields to
        // the same item-content class, in the argument order of its matching constructor.
        when (classId) {
            // The cell count is items.size, so every index the grid later passes lies inside the
            // list. An empty list creates no cells, and the item content is never called.
            0 -> p1.items(
                    count = items.size,
                    itemContent = itemContentOf(composableLambdaInstance(
                            -1942245546, true,
                            ProfileAvatarItemContent(
                                    items as List<ProfileAvatar>,
                                    selectedAvatar as ProfileAvatar,
                                    avatarSize,
                                    avatarSelectAction as (ProfileAvatar) -> Unit,
                            )
                    ))
            )
            else -> p1.items(
                    count = items.size,
                    itemContent = itemContentOf(composableLambdaInstance(
                            -1942245546, true,
                            ProfileAvatarItemContent(
                                    items as List<TabFeature>,
                                    selectedAvatar as TabFeature?,
                                    avatarSelectAction as KFunction<*>,
                                    avatarSize,
                            )
                    ))
            )
        }
    }
}

// A composable lambda is called through ComposableLambda: cast to a function type of more than two parameters, the
// Kotlin arity check refuses it at run time.
private fun itemContentOf(lambda: ComposableLambda): @Composable LazyGridItemScope.(Int) -> Unit =
    { index -> lambda.invoke(this, index, currentComposer, 0) }
