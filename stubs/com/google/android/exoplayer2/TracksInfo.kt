// Stand-in for ExoPlayer 2's TracksInfo, which the served exoplayer 2.19.1 no longer has (it became
// Tracks): a view of a served Tracks, group by group, with the members the app's ExoPlayer 2 code reads.
package com.google.android.exoplayer2

class TracksInfo(tracks: Tracks) {
    val trackGroupInfos: List<TrackGroupInfo> = tracks.groups.map(::TrackGroupInfo)

    class TrackGroupInfo(val group: Tracks.Group) {
        val trackType: Int
            get() = group.type
    }
}
