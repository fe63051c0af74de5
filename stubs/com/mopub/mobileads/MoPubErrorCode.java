/*
 * Stand-in for the MoPub ads SDK's error codes, which no package registry serves. The screens only
 * receive it in their listener methods; this stand-in never reports a failure.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
