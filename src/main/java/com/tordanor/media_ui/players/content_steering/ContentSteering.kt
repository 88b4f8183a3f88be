/*
 * Immutable holder of four content-steering values, with no logic or validation.
 */
package com.tordanor.media_ui.players.content_steering

class ContentSteering(
    val contentType: Int,
    val defaultServiceLocation: String,
    val uri: String,
    val queryBeforeStart: Boolean,
)
