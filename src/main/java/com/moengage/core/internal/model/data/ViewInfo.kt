package com.moengage.core.internal.model.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ViewInfo] class represents information about a view.
 *
 * @property eventAction    String representing the event action.
 * @property eventAttributes String representing the event attributes.
 * @property eventCustomAttributes String representing the custom attributes of the event.
 * @property eventGTime String representing the global time of the event.
 * @property eventLTime String representing the local time of the event.
 * @property nonInteractiveEvent Integer representing if the event is non-interactive.
 * @property isPortfolioAttr Boolean representing the portfolio attribute flag.
 */
@Serializable
data class ViewInfo(
    @SerialName("EVENT_ACTION")
    val eventAction: String,
    @SerialName("EVENT_ATTRS")
    val eventAttributes: String? = null,
    @SerialName("EVENT_ATTRS_CUST")
    val eventCustomAttributes: String? = null,
    @SerialName("EVENT_G_TIME")
    val eventGTime: String,
    @SerialName("EVENT_L_TIME")
    val eventLTime: String,
    @SerialName("N_I_E")
    val nonInteractiveEvent: Int? = null,
    @SerialName("IS_PORTFOLIO")
    val isPortfolioAttr: Boolean? = null
)
