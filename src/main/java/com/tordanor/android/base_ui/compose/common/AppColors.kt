/*
 * Fixed colours shared by the screens, each built from a packed ARGB long that Compose's
 * Color(Long) reads as alpha, red, green and blue.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.graphics.Color

val color141414 = Color(4279505940L)
val color111111 = Color(4279308561L)
val colorB3B3B3 = Color(4289967027L)
val color0D0D0D = Color(4279045389L)
val colorFF5975 = Color(4294924661L)
val colorFFBF59 = Color(4294950745L)
val colorFF7759 = Color(4294932313L)
val color596EFF = Color(4284051199L)
val color59C8FF = Color(4284074239L)
val colorFF59FF = Color(4294924799L)
val colorFF5995 = Color(4294924693L)
val color9F59FF = Color(4288633343L)
val colorCA59FF = Color(4291451391L)
val colorFF5959 = Color(4294924633L)
