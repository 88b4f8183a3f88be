// Stand-in for the SmartLib SDK's bridge to one version of the Programmatic Access Library (not served by any
// registry): the ad service is off in this build.
package tv.zenmetor.smartlib.ad.pal;

public class AdPalManager16_3_4 extends AdPalManager {
}
