/* Stand-in for the Facebook SDK 3 graph object (see com.facebook.Request). */
package com.facebook.model;

import java.util.Map;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	Map<String, Object> asMap();
}
