// Stand-in for the MoEngage SDK's ClickData (the SDK is served by no registry): a click on an in-app message,
// with the campaign and the address it leads to.
package com.moengage.inapp.model

data class ClickData(val campaignId: String, val navigationUrl: String?)
