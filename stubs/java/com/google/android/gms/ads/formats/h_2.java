// Stand-in for the Google Mobile Ads native ad object (obfuscated name h_2 as the app refers to it); never filled.
package com.google.android.gms.ads.formats;

public class h_2 {
}
