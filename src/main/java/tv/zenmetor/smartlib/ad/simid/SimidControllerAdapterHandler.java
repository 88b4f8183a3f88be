/*
 * Declares an empty abstract base class, which GenericSimidControllerAdapter and
 * WebViewSimidControllerAdapter extend.
 */
package tv.zenmetor.smartlib.ad.simid;

public abstract class SimidControllerAdapterHandler {
}
