// Stand-in for the NPAW SDK's AdAdapter (the SDK is served by no registry): a player adapter for the ads of a view.
package com.npaw.analytics.video.ads

import com.npaw.analytics.video.player.PlayerAdapter

open class AdAdapter<PlayerT>(player: PlayerT) : PlayerAdapter<PlayerT>(player, null)
