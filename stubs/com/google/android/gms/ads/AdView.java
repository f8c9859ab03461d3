// Stand-in for the ad service's AdView, which no registry here serves; the app only names the type.
package com.google.android.gms.ads;

public class AdView {
}
