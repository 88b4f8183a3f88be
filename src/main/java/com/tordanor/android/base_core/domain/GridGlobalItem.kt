/*
 * Named grid entry that wraps another named entity together with its source-data type.
 */
package com.tordanor.android.base_core.domain

interface GridGlobalItem : BaseNameEntity {
    val type: SourceDataType
    val item: BaseNameEntity
}
