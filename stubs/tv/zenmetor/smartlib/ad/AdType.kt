// Stand-in for the SmartLib SDK's ad kinds (not served by any registry), named by the strings the script sends.
package tv.zenmetor.smartlib.ad

enum class AdType(val value: String) {
    LINEAR("linear"),
    NON_LINEAR("nonLinear"),
}
