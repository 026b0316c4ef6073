/* Stand-in for the Facebook SDK 3 request methods (see Request). */
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
