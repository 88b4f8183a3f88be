package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.runtime.MutableState

// Keeps the local favorite state in step with the latest isFavorite value.
public suspend fun syncFavoriteState(
  isFavorite: Boolean,
  isFavoriteValue: MutableState<Boolean>,
) {
  // Writes only on a change, so an unchanged value does not trigger a state write.
  if (isFavoriteValue.value != isFavorite) isFavoriteValue.value = isFavorite
}
