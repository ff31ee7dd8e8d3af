package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API client: a plain handle that GameHelper hands out.
 */
public class GoogleApiClient {
}
