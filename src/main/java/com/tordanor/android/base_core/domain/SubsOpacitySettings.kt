/*
 * Models three subtitle opacity families as sealed hierarchies of singleton alpha levels. Each
 * companion gives a default, the ordered choices and a reverse lookup from a stored float.
 * findByValue uses exact float equality and returns the family default when nothing matches, so a
 * value like 0.75f resolves to the default rather than to the nearest level. The families share
 * some values but differ in their members and defaults.
 */
package com.tordanor.android.base_core.domain

sealed class SubsOpacitySettings(open val alpha: Float) : BaseSubsSetting {

    sealed class FontOpacity(override val alpha: Float) : SubsOpacitySettings(alpha) {

        object Full : FontOpacity(1.0f)
        object Medium : FontOpacity(0.5f)

        companion object {
            fun getDefaultFontOpacity(): FontOpacity {
                return Full
            }

            fun getAllFontOpacities(): List<FontOpacity> {
                return listOf(Medium, Full)
            }

            fun findByValue(value: Float): FontOpacity {
                // The comparison is exact, so 0.5f matches Medium, while 0.3f falls back to Full.
                return getAllFontOpacities().firstOrNull { it.alpha == value }
                    ?: getDefaultFontOpacity()
            }
        }
    }

    sealed class WindowOpacity(override val alpha: Float) : SubsOpacitySettings(alpha) {

        object Full : WindowOpacity(1.0f)
        object Medium : WindowOpacity(0.5f)
        /**
         * Light here is 0f, which is not the same as TextBackgroundOpacity.Light at 0.1f, and it
         * is also this family's default.
         */
        object Light : WindowOpacity(0f)

        companion object {
            fun getDefaultWindowOpacity(): WindowOpacity {
                return Light
            }

            fun getAllWindowOpacities(): List<WindowOpacity> {
                return listOf(Light, Medium, Full)
            }

            fun findByValue(value: Float): WindowOpacity {
                return getAllWindowOpacities().firstOrNull { it.alpha == value }
                    ?: getDefaultWindowOpacity()
            }
        }
    }

    sealed class TextBackgroundOpacity(override val alpha: Float) : SubsOpacitySettings(alpha) {


        object Full : TextBackgroundOpacity(1.0f)
        object Medium : TextBackgroundOpacity(0.5f)
        object Light : TextBackgroundOpacity(0.1f)
        object None : TextBackgroundOpacity(0.0f)

        companion object {
            fun getDefaultTextBackgroundOpacity(): TextBackgroundOpacity {
                return Medium
            }

            fun getAllTextBackgroundOpacities(): List<TextBackgroundOpacity> {
                return listOf(None, Light, Medium, Full)
            }

            /**
             * For example, 0.0f matches None, while an unmatched value such as 0.3f falls back to
             * Medium.
             */
            fun findByValue(value: Float): TextBackgroundOpacity {
                return getAllTextBackgroundOpacities().firstOrNull { it.alpha == value }
                    ?: getDefaultTextBackgroundOpacity()
            }
        }
    }
}
