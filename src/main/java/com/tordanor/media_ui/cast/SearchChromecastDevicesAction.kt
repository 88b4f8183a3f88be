/*
 * Rebuilds the device list from the media router's routes. It sets SEARCHING, empties deviceList,
 * passes every route except the selected one to addDevice, then sets CONNECTED. It does nothing
 * when castViewModel is null.
 */
package com.tordanor.media_ui.cast

class SearchChromecastDevicesAction(
    private val castViewModel: CastViewModel?,
) : () -> Unit {

    override fun invoke() {
        castViewModel?.apply {
            mediaRouter.apply {
                setDeviceState(CastDeviceState.SEARCHING)

                deviceList.clear()
                // Get available routes
                if (deviceList.isEmpty()) {
                    for (route in routes) {
                        if (selectedRoute != route) {
                            // Add device to list
                            addDevice(route!!)
                        }
                    }
                }
                setDeviceState(CastDeviceState.CONNECTED)
            }
        }
    }

}
