/*
 * Id-only entity, so data class equality and hashing depend on the id alone.
 */
package com.tordanor.android.base_core.domain

data class IdDTO(override val id: Int) : BaseIdEntity
