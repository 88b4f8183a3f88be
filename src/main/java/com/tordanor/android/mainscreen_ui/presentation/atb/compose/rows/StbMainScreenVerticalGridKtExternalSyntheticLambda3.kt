/*
 * Packs every argument of StbMainScreenVerticalGrid together with a changed mask so that
 * composable can be called again later on whatever Composer is passed in; invoke forwards the
 * stored values unchanged and in the same order.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider

import kotlin.reflect.KFunction

class StbMainScreenVerticalGridKtExternalSyntheticLambda3(
    @JvmField val kFunction: KFunction<*>,
    @JvmField val function: Function1<*, *>,
    @JvmField val flag: Boolean,
    @JvmField val longValue: Long,
    @JvmField val kFunction2: KFunction<*>,
    @JvmField val kFunction3: KFunction<*>,
    @JvmField val kFunction4: KFunction<*>,
    @JvmField val focusRequester: FocusRequester,
    @JvmField val dataProvider: DataProvider,
    @JvmField val sourceDataType: SourceDataType,
    @JvmField val integer: Int?,
    @JvmField val function3: Function3<*, *, *, *>,
    @JvmField val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Throws ClassCastException if p1 is not a Composer.
        val composer = p1 as Composer
        // changed or 1 sets bit 0 before the mask goes through updateChangedFlags; for example a
        // stored changed of 0x30 becomes 0x31 here.
        val changedFlags = updateChangedFlags(changed or 1)
        StbMainScreenVerticalGrid(
            kFunction,
            function,
            flag,
            longValue,
            kFunction2,
            kFunction3,
            kFunction4,
            focusRequester,
            dataProvider,
            sourceDataType,
            integer,
            function3,
            composer,
            changedFlags
        )
        return Unit
    }
}
