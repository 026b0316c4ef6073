/* Stand-in for the Facebook SDK 3 user (see com.facebook.Request). */
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getName();
}
