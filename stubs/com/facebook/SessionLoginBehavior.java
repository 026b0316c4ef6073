/* Stand-in for the Facebook SDK 3 login behaviours (see Session): every one uses the stand-in login screen. */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK, SSO_ONLY, SUPPRESS_SSO
}
