/*
 * Placeholder entity whose defaults let it be built with no arguments; it is open to subclassing.
 */
package com.tordanor.android.base_core.domain

open class EmptyObject(
    val message: String = "There are no items in this category",
    override val id: Int = -2,
    override val name: String? = "EmptyObject",
) : BaseNameEntity
