/*
 * Restarts one of three composables with stored arguments, and classId picks which one. Each
 * constructor fixes classId. The PersistentList constructor sets 0 and calls
 * FileSystemsKt.StbBaseTvLazyRow_Y92LkZI. The PagingSource constructor sets 1 and calls
 * ImageSourceKt.MobileSimpleVerticalGrid_F4y8cZ0. The ListDto constructor sets 2 and calls
 * DrawableUtils.StbBaseTvLazyRowWithHeader_2CqNhGE. The fields are shared slots whose meaning
 * depends on classId, so invoke casts each one back to the type that constructor stored, and the
 * Composer comes from invoke's first argument.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import coil3.decode.ImageSourceKt
import coil3.util.DrawableUtils
import coil3.util.FileSystemsKt

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.entity.ListDto

import kotlinx.collections.immutable.PersistentList

// Recomposition entries of three composables; classId selects which one is called.
class StbBaseLazyRowKtLambda20 : (Any?, Any?) -> Any? {
    /**
     * Only the constructors set this, to 0, 1 or 2. Value 2 is served by invoke's else branch.
     */
    val classId: Int
    /**
     * Holds a PersistentList for 0, a PagingSource for 1 and a ListDto for 2.
     */
    val data: Any
    /**
     * Holds a Function6 item content for 0 and 2 and a nullable Int for 1, which may be null.
     */
    val option: Any?
    val handler: Function<*>
    /**
     * Holds a LazyListState for 0, a BaseIdEntity for 1 and a String for 2.
     */
    val target: Any
    val firstSize: Float
    val callback: Function1<*, *>
    val secondSize: Float
    /**
     * Holds a PaddingValuesImpl for 0 and 1 and a Modifier for 2.
     */
    val layout: Any
    /**
     * For 0 and 1 this holds changed flags. For 2 it holds the Int argument of the header row.
     */
    val intValue: Int

    /**
     * Builds the grid case, classId 1. The nullable Int goes into option, the entity into target
     * and changed into intValue.
     */
    constructor(
        source: PagingSource,
        integer: Int?,
        function: Function4<*, *, *, *, *>,
        entity: BaseIdEntity,
        f: Float,
        function1: Function1<*, *>,
        f1: Float,
        impl: PaddingValuesImpl,
        changed: Int,
    ) {
        classId = 1
        data = source
        option = integer
        handler = function
        target = entity
        firstSize = f
        callback = function1
        secondSize = f1
        layout = impl
        intValue = changed
    }

    override fun invoke(obj: Any?, changedArg: Any?): Any? {
        when (classId) {
            0 -> {
                val list = data as PersistentList<*>
                val function = option as Function6<*, *, *, *, *, *, *>
                val state = target as LazyListState
                val impl = layout as PaddingValuesImpl
                val function1 = handler as Function1<*, *>
                val composer = obj as Composer
                // OR with 1 sets the lowest bit before conversion, so 6 becomes 7 and 7 stays 7.
                val updateChangedFlags = Updater.updateChangedFlags(intValue or 1)
                FileSystemsKt.StbBaseTvLazyRow_Y92LkZI(
                    list, function, callback, state, impl, firstSize, secondSize, function1,
                    composer, updateChangedFlags
                )
            }
            1 -> {
                val source = data as PagingSource
                // The cast accepts null because option is a nullable Int in this case.
                val integer = option as Int?
                val function = handler as Function4<*, *, *, *, *>
                val entity = target as BaseIdEntity
                val impl = layout as PaddingValuesImpl
                val composer = obj as Composer
                val updateChangedFlags = Updater.updateChangedFlags(intValue or 1)
                ImageSourceKt.MobileSimpleVerticalGrid_F4y8cZ0(
                    source, integer, function, entity, firstSize, callback, secondSize, impl,
                    composer, updateChangedFlags
                )
            }
            else -> {
                val dto = data as ListDto
                val function = option as Function6<*, *, *, *, *, *, *>
                val s = target as String
                val modifier = layout as Modifier
                val function1 = handler as Function1<*, *>
                val composer = obj as Composer
                // Case 2 takes its flags from a fixed constant, because intValue here is an
                // argument passed to the composable.
                val updateChangedFlags = Updater.updateChangedFlags(113249713)
                DrawableUtils.StbBaseTvLazyRowWithHeader_2CqNhGE(
                    dto, function, callback, firstSize, intValue, s, modifier, secondSize, function1,
                    composer, updateChangedFlags
                )
            }
        }
        return Unit
    }

    /**
     * Builds the header-row case, classId 2. number goes into intValue, the String into target and
     * the Modifier into layout.
     */
    constructor(
        dto: ListDto,
        function: Function6<*, *, *, *, *, *, *>,
        function1: Function1<*, *>,
        f: Float,
        number: Int,
        s: String,
        modifier: Modifier,
        f1: Float,
        function2: Function1<*, *>,
        changed: Int,
    ) {
        classId = 2
        data = dto
        option = function
        callback = function1
        firstSize = f
        intValue = number
        target = s
        layout = modifier
        secondSize = f1
        handler = function2
    }

    /**
     * Builds the list-row case, classId 0. The LazyListState goes into target, the padding into
     * layout and changed into intValue.
     */
    constructor(
        list: PersistentList<*>,
        function: Function6<*, *, *, *, *, *, *>,
        function1: Function1<*, *>,
        state: LazyListState,
        impl: PaddingValuesImpl,
        f: Float,
        f1: Float,
        function2: Function1<*, *>,
        changed: Int,
    ) {
        classId = 0
        data = list
        option = function
        callback = function1
        target = state
        layout = impl
        firstSize = f
        secondSize = f1
        handler = function2
        intValue = changed
    }
}
