// Stand-in for the MoEngage SDK's BaseData (the SDK is served by no registry): the base of the data its modules hand
// out, holding the account they belong to.
package com.moengage.core.model

open class BaseData(@JvmField val accountMeta: Any) {
    override fun toString(): String = "BaseData(accountMeta=$accountMeta)"
}
