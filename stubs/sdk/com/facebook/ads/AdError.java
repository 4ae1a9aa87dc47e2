package com.facebook.ads;

/** Stand-in for the Facebook Audience Network error: it is never raised here. */
public class AdError {
}
