/*
 * Declares a suspending fetch of one row's content by position and source data type, with an
 * untyped result.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType

interface MainScreenRepository {
    suspend fun getRowContent(position: Int, sourceDataType: SourceDataType): DataResult<*>
}
