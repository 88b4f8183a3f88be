// Stand-in for the NPAW SDK's P2P message types (the SDK is served by no registry): the first byte of the prefix
// that PeerManager puts before each payload.
package com.npaw.balancer.models.p2p

enum class DataType {
    DATA, MESSAGE, BANDWIDTH_TEST;

    fun byteValue(): Byte = ordinal.toByte()
}
