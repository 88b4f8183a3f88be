// Stand-in for the NPAW SDK's WebRTC peer connection (the SDK is served by no registry): the members PeerManager
// calls. Peer-to-peer delivery between viewers can't be had here, so nothing in the app opens one.
package com.npaw.p2p.webrtc

import java.nio.ByteBuffer

interface PeerConnection {
    val id: String
    val isConnected: Boolean

    fun send(buffer: ByteBuffer, close: Boolean)

    fun close()
}
