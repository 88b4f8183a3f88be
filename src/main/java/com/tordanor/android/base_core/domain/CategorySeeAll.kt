/*
 * Holds an id and a nullable name for a category see-all entry.
 */
package com.tordanor.android.base_core.domain

data class CategorySeeAll(override val id: Int, override val name: String?) : BaseSeeAll
