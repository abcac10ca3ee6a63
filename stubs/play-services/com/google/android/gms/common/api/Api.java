/* Stand-in for Google Play services location (not on this host): see README. */
package com.google.android.gms.common.api;

public final class Api {
}
