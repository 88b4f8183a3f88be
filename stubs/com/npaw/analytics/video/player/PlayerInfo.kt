// Stand-in for the NPAW SDK's PlayerInfo (the SDK is served by no registry): what a player adapter reports about
// the playback. PlayerAdapter gives the defaults.
package com.npaw.analytics.video.player

interface PlayerInfo {
    fun getPlayhead(): Double?
    fun getPlayRate(): Double
    fun getFramesPerSecond(): Double?
    fun getDroppedFrames(): Int?
    fun getDuration(): Double?
    fun getBitrate(): Long
    fun getThroughput(): Long
    fun getRendition(): String?
    fun getTitle(): String?
    fun isLive(): Boolean
    fun getResource(): String?
    fun getAdResource(): String?
    fun getPlayerVersion(): String?
    fun getPlayerName(): String?
    fun getAdapterVersion(): String?
    fun getLatency(): Double?
    fun getAudioCodec(): String?
    fun getVideoCodec(): String?
    fun getTotalBytes(): Long?
}
