/*
 * Two states, List and Preview, each carrying a SourceDataType.
 */
package com.tordanor.android.base_core.domain.partners_product

import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Sealed, so a when over these states is exhaustive with just these two cases.
 */
sealed class PartnersProductState(open val type: SourceDataType) {

    data class List(override val type: SourceDataType) : PartnersProductState(type)

    data class Preview(override val type: SourceDataType) : PartnersProductState(type)
}
