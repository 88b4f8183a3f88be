// Stand-in for the SmartLib SDK's friendly-obstruction purposes (not served by any registry); the script receives
// the ordinal.
package tv.zenmetor.smartlib.ad

enum class AdFriendlyObstructionPurpose {
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER,
}
