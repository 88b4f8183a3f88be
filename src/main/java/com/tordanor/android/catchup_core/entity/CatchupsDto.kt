/*
 * Couples a persistent list of catchups with a single typeId.
 */
package com.tordanor.android.catchup_core.entity

import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import kotlinx.collections.immutable.PersistentList

data class CatchupsDto(
    val persistentList: PersistentList<Catchup>,
    val typeId: Int
)
