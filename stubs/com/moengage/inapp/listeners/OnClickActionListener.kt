// Stand-in for the MoEngage SDK's OnClickActionListener (the SDK is served by no registry): told of a click on an
// in-app message; returns true when it handled the click.
package com.moengage.inapp.listeners

import com.moengage.inapp.model.ClickData

fun interface OnClickActionListener {
    fun onClick(clickData: ClickData): Boolean
}
