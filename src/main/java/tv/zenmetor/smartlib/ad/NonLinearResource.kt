/*
 * Holds one non-linear ad resource as a URL string and its parameters string.
 */
package tv.zenmetor.smartlib.ad

data class NonLinearResource(
    val url: String,
    val parameters: String
)
