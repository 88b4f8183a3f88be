/*
 * Extension mappers that turn network replies into core domain objects by copying fields across
 * unchanged, with no checks.
 */
package com.tordanor.android.data_net.base.entity

import com.tordanor.android.base_core.domain.IdDTO
import com.tordanor.android.base_core.domain.entity.PartnerAppData

fun BaseIdResponse.transform(): IdDTO {
    return IdDTO(this.id)
}

fun PartnerAppResponse.transform(): PartnerAppData {
    return PartnerAppData(this.providerType, this.redirectUrl)
}
