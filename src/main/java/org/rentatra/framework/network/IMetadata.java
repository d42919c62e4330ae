/*
 * Describes one network request: url, parameters, multi parameters, user agent, headers, the
 * method as POST or GET, and the reply type.
 */
package org.rentatra.framework.network;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.apache.http.NameValuePair;

public interface IMetadata<T extends IResult> {
    
    public static final String POST = "POST";
    public static final String GET = "GET";

	String getUrl();

	Map<String, Object> getParameters();
	
	Map<String, Object> getMultiParameters();

	String getUserAgent();
	
	TypeToken<T> getType();
	
	NameValuePair[] getHeader();
	
	String getMethod();
}
