/*
 * Declares an empty final class with no fields or methods.
 */
package tv.zenmetor.smartlib.network;

public final class NanoCDNHostManager {
}
