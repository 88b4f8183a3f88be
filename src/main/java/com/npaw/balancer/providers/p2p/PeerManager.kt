/*
 * Wraps one peer connection and tracks which segment ids that peer has announced. Each outgoing
 * payload is framed with a four-byte header: type, two data source id bytes, then protocol
 * version. Announcements either replace the whole set through setRemoteKeys or add one id through
 * addSegment, which trims the set to a size cap. hasSegment and segmentIdsSize read the set.
 * Counters of segment messages and timeouts are kept for callers.
 */
package com.npaw.balancer.providers.p2p

import com.npaw.balancer.models.p2p.DataSourceId
import com.npaw.balancer.models.p2p.DataType
import com.npaw.balancer.utils.extensions.Log.balancer
import com.npaw.p2p.webrtc.PeerConnection
import com.npaw.shared.extensions.Log
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Collections
import java.util.HashSet

open class PeerManager internal constructor(
    private val peer: PeerConnection
) {

    /**
     * createPrefix writes this into byte 3 of each outgoing header.
     */
    private val currentProtocolVersion: Byte = 1

    val peerId get() = peer.id
    var timedOutSegments = 0L
    var segmentMessages = 0L
    /**
     * Updated by both setRemoteKeys and addSegment, so it marks the latest announcement of either
     * kind.
     */
    var lastSegmentMessage: Long = System.currentTimeMillis()
    /**
     * Single calls such as add, contains and size lock on this wrapper; iteration must hold that
     * lock explicitly, as addSegment does.
     */
    private var segmentIdsSet = Collections.synchronizedSet(mutableSetOf<String>())

    // defaults to our current protocol version
    var peerProtocolVersion: Byte = 1

    fun sendBandwidthTest(randomData: ByteArray) {
        send(createPrefix(type = DataType.BANDWIDTH_TEST), randomData, true)
    }

    fun sendMessage(message: String) {
        // Messages to a disconnected peer are dropped without error; bandwidth tests and data skip
        // this check.
        if (peer.isConnected) {
            val msgData = message.toByteArray(Charset.defaultCharset())
            send(createPrefix(type = DataType.MESSAGE), msgData, false)
            Log.balancer.debug("PeerMessage: $peerId - sent: $message")
        }
    }

    fun setRemoteKeys(segmentIds: Set<String>) {
        segmentMessages++
        lastSegmentMessage = System.currentTimeMillis()
        // The given set is wrapped, not copied, so later addSegment calls add to that same
        // underlying set.
        segmentIdsSet = Collections.synchronizedSet(segmentIds)
    }

    fun sendData(id: DataSourceId, data: ByteArray) {
        send(createPrefix(type = DataType.DATA, id = id), data, true)
    }

    fun closeConnection() {
        Log.balancer.debug("PeerManager: closeConnection() from banning $peerId")
        // Clearing the ids first stops hasSegment from reporting segments for a closed peer.
        resetRemoteKeys()
        peer.close()
    }

    fun addSegment(segmentId: String, maxSegmentStorage: Int) {
        segmentMessages++
        lastSegmentMessage = System.currentTimeMillis()

        segmentIdsSet.add(segmentId)
        // Check if the segmentIdsSet is overflowed (too many segments in the
        // storage for this peer), remove the first ones in iteration order
        if (segmentIdsSet.size > maxSegmentStorage) {
            // Copying the field to a local keeps the lock and the iterator on one set even if the
            // field is reassigned meanwhile.
            val set = segmentIdsSet
            synchronized(set) {
                val iterator = set.iterator()
                while (iterator.hasNext() && set.size > maxSegmentStorage) {
                    iterator.next()
                    iterator.remove()
                }
            }
        }
    }

    fun addTimeout() {
        timedOutSegments++
    }

    fun hasSegment(segmentId: String) = segmentIdsSet.contains(segmentId)

    fun resetRemoteKeys() {
        segmentIdsSet = Collections.synchronizedSet(HashSet())
    }

    fun segmentIdsSize() = segmentIdsSet.size

    private fun send(
        prefix: ByteArray, data: ByteArray, close: Boolean
    ) {
        // createPrefix always returns four bytes, so this fails only for a prefix built some other
        // way.
        if (prefix.size != 4) throw IllegalArgumentException("prefix has a fixed size of 4")

        val buffer = ByteBuffer
            .allocate(prefix.size + data.size)
            .put(prefix)
            .put(data)
        (buffer as Buffer).position(0)
        peer.send(buffer, close)
    }

    /**
     * @param id can be null when no data source applies
     * @return a byte array in the format [ type, id byte, id byte, protocol version ]
     */
    private fun createPrefix(
        type: DataType,
        id: DataSourceId? = null
    ): ByteArray {
        // Example: a DATA frame with id bytes x, y becomes [DATA byte, x, y, 1]. MESSAGE and
        // BANDWIDTH_TEST frames pass no id, so bytes 1 and 2 stay zero.
        val prefix = ByteArray(4)
        prefix[0] = type.byteValue()
        if (id != null) {
            val dataSourceIdAsByteArray = id.toByteArray()
            if (dataSourceIdAsByteArray != null) {
                // Only the first two bytes of the id array are copied; an array shorter than two
                // throws ArrayIndexOutOfBoundsException.
                System.arraycopy(dataSourceIdAsByteArray, 0, prefix, 1, 2)
            } else {
                // Log a warning and skip the copy; bytes 1 and 2 stay zero
                Log.balancer.warn("P2P: DataSourceId.toByteArray() returned null for peer $peerId, skipping arraycopy")
            }
        }
        prefix[3] = currentProtocolVersion
        return prefix
    }
}
