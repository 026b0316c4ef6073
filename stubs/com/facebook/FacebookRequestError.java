/* Stand-in for the Facebook SDK 3 request error (see Request). */
package com.facebook;

public class FacebookRequestError {
	/**
	 * Only a message is held here; the SDK's error also carries a code, a type and a category.
	 */
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
