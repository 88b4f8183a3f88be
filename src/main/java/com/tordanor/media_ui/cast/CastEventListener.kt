/*
 * Reacts to Cast session state changes and Samsung multiscreen discovery events for a
 * CastViewModel, writing the results back into that model's shared state. On disconnect it hands
 * playback back to the local player, drops the remote client and restarts discovery. On connect it
 * either loads the current media onto the receiver or records the selected route as the current
 * device, then stops discovery.
 */
package com.tordanor.media_ui.cast

import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.samsung.multiscreen.Search
import com.samsung.multiscreen.Service
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.qa.SPlog

internal class CastEventListener(private val model: CastViewModel) : Search.OnServiceFoundListener, CastStateListener, Search.OnServiceLostListener {
    override fun onCastStateChanged(state: Int) {
        when(state) {
            CastState.NOT_CONNECTED -> {
                model.deviceState = CastDeviceState.SEARCHING
                model.currentDevice = null
                // For non-live items the local player is moved to the last position the receiver
                // reported, so playback resumes where casting left off; live streams just continue
                // playing.
                if (model.playerItem?.streamType != StreamType.Live) {
                    model.seekPlayer(model.currentTime.intValue)
                } else {
                    model.playerStateHandler?.player?.continuePlaying(null)
                }
                // The callback is unregistered before the client is cleared so the old session
                // stops feeding progress into the model.
                model.remoteMediaClient?.unregisterCallback(model.mediaClientCallback)
                model.remoteMediaClient = null
                model.startSearch()
            }
            CastState.CONNECTING -> {}
            CastState.CONNECTED -> {
                // When a device is already recorded, the media is loaded onto the new session;
                // otherwise only the selected route is stored as the connected device and nothing
                // is loaded.
                if (model.currentDevice != null) {
                    model.loadUrlToClient()
                } else {
                    model.deviceState = CastDeviceState.CONNECTED
                    model.currentDevice = ChromeCastDevice(model.mediaRouter.selectedRoute)
                }
                model.stopSearch()
            }

            else -> { }
        }
    }

    override fun onFound(service: Service?) {
        val name = service?.name
        println("$name")
        service?.let {
            val list = model.deviceList
            // The return leaves onFound entirely as soon as a listed device has the same id.
            list.forEach {
                if (it.id == service.id) return
            }

            if (!service.isStandbyService) {
                SPlog.d("Connected_DEVICE", "add device samsung")

            }
        }
    }


    override fun onLost(service: Service?) {
        val name = service?.name
        println("$name")
        if (service != null) {
            val item = model.deviceList.firstOrNull { it.id == service.id }
        }
    }
}
