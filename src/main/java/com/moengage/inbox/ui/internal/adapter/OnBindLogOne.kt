/*
 * Builds an onBind log prefix from the holder's tag when the logger calls it.
 */
package com.moengage.inbox.ui.internal.adapter

import kotlin.jvm.functions.Function0

internal class OnBindLogOne internal constructor(
        private val holder: BasicViewHolder
) : Function0<Any?> {
    override fun invoke() = holder.tag + " onBind() : "
}
