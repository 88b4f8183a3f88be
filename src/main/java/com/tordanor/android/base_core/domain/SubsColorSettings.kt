/*
 * Defines three closed families of subtitle colors (font, text background, window), each with
 * eight singleton members carrying a hex color string. Each family's companion supplies a default,
 * an ordered list of members and a lookup from a stored string. The lookup scans that list in
 * order, compares case-insensitively, and returns the family default when nothing matches, so
 * unknown or empty input yields a value instead of failing. The families reuse the same strings
 * but are separate types, so a lookup only returns members of its own family.
 */
package com.tordanor.android.base_core.domain

/**
 * The color property is open so each family can override it, and the same string is also passed up
 * to this base constructor.
 */
sealed class SubsColorSettings(open val color: String) : BaseSubsSetting {

    sealed class FontColor(override val color: String) : SubsColorSettings(color) {

        object Red : FontColor("#FFF92121")
        object Blue : FontColor("#FF0047FF")
        object Green : FontColor("#FF0FBF00")
        object Yellow : FontColor("#FFFFDF35")
        object Cyan : FontColor("#FF00FFFF")
        object Magenta : FontColor("#FFF64CFA")
        object White : FontColor("#FFF5F5F5")
        object Black : FontColor("#FF151515")

        companion object {
            fun getDefaultFontColor(): FontColor {
                return White
            }

            /**
             * This order sets the scan order for findByString, but every member's string is
             * distinct, so the order never changes which member matches.
             */
            fun getAllFontColors(): List<FontColor> {
                return listOf(
                    White, Black, Red, Green,
                    Blue, Yellow, Magenta, Cyan
                )
            }

            /**
             * For example, "#ff00ffff" matches Cyan despite the lowercase letters, while "#00FFFF"
             * or "" matches nothing and yields White.
             */
            fun findByString(color: String): FontColor {
                return getAllFontColors().firstOrNull { it.color.equals(color, ignoreCase = true) }
                    ?: getDefaultFontColor()
            }
        }
    }

    sealed class TextBackgroundColor(override val color: String) : SubsColorSettings(color) {

        object Red : TextBackgroundColor("#FFF92121")
        object Blue : TextBackgroundColor("#FF0047FF")
        object Green : TextBackgroundColor("#FF0FBF00")
        object Yellow : TextBackgroundColor("#FFFFDF35")
        object Cyan : TextBackgroundColor("#FF00FFFF")
        object Magenta : TextBackgroundColor("#FFF64CFA")
        object White : TextBackgroundColor("#FFF5F5F5")
        object Black : TextBackgroundColor("#FF151515")

        companion object {
            /**
             * This default differs from the font family's White, so an unmatched string resolves
             * to Black here.
             */
            fun getDefaultTextBackgroundColor(): TextBackgroundColor {
                return Black
            }

            fun getTextBackgroundColorsList(): List<TextBackgroundColor> {
                return listOf(
                    White, Black, Red, Green,
                    Blue, Yellow, Magenta, Cyan
                )
            }

            /**
             * This uses the same case-insensitive scan as the other families, but the fallback is
             * Black.
             */
            fun findByString(color: String): TextBackgroundColor {
                return getTextBackgroundColorsList().firstOrNull {
                    it.color.equals(
                        color,
                        ignoreCase = true
                    )
                } ?: getDefaultTextBackgroundColor()
            }
        }
    }

    sealed class WindowColor(override val color: String) : SubsColorSettings(color) {

        object Red : WindowColor("#FFF92121")
        object Blue : WindowColor("#FF0047FF")
        object Green : WindowColor("#FF0FBF00")
        object Yellow : WindowColor("#FFFFDF35")
        object Cyan : WindowColor("#FF00FFFF")
        object Magenta : WindowColor("#FFF64CFA")
        object White : WindowColor("#FFF5F5F5")
        object Black : WindowColor("#FF151515")

        companion object {
            fun getDefaultWindowColor(): WindowColor {
                return Black
            }

            fun getAllWindowColors(): List<WindowColor> {
                return listOf(
                    White, Black, Red, Green,
                    Blue, Yellow, Magenta, Cyan
                )
            }

            /**
             * For example, "#fff5f5f5" gives White, and any unmatched string falls back to Black.
             */
            fun findByString(color: String): WindowColor {
                return getAllWindowColors().firstOrNull { it.color.equals(color, ignoreCase = true) }
                    ?: getDefaultWindowColor()
            }
        }
    }
}
