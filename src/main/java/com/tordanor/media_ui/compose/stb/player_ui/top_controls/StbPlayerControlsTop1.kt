/*
 * A function object that maps any number to 0; the two shared instances, ids 0 and 1, give the
 * same result because both branches return 0.
 */
package com.tordanor.media_ui.compose.stb.player_ui.top_controls

internal class StbPlayerControlsTop1(private val classId: Int) : Function1<Number, Number> {
  override operator fun  invoke(p1: Number): Number {
    return when (classId) {
      0 -> 0
      else -> 0
    }
  }

  public companion object {
    public val INSTANCE: StbPlayerControlsTop1 = StbPlayerControlsTop1(0)

    public val INSTANCE1: StbPlayerControlsTop1 = StbPlayerControlsTop1(1)
  }
}
