// Stand-in for the NPAW SDK's P2P data-source id (the SDK is served by no registry): a two-byte id, big-endian in the
// prefix that PeerManager builds.
package com.npaw.balancer.models.p2p

class DataSourceId(val value: Short) {
    fun toByteArray(): ByteArray? = byteArrayOf((value.toInt() shr 8).toByte(), value.toByte())
}
