// Stand-in for androidx.tv.material3's ExperimentalTvMaterial3Api opt-in marker (androidx.tv is not served).
package androidx.tv.material3

@RequiresOptIn(message = "This TV Material API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api
