// Stand-in for the Google Mobile Ads native ad object; never filled.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
