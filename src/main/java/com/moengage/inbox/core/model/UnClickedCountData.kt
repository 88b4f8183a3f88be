/*
 * Pairs an unclicked-message count with the account metadata passed to BaseData, and prints both
 * in toString.
 */
package com.moengage.inbox.core.model

import com.moengage.core.model.BaseData
import com.moengage.core.model.AccountMeta

internal class UnClickedCountData(accountMeta: AccountMeta, unClickedCount: Long) :
    BaseData(accountMeta) {
    val count: Long = unClickedCount

    override fun toString(): String {
        return "UnClickedCountData(accountMeta=$accountMeta, count=$count)"
    }
}
