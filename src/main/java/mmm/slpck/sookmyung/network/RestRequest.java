/*
 * Decodes each HTTP response body into a string for Volley, logs the status, headers and body, and
 * returns the string as a success with cache data parsed from the headers. logDump splits long
 * bodies into 3000-character pieces.
 */
package mmm.slpck.sookmyung.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

import mmm.slpck.sookmyung.util.CLog;

public class RestRequest extends StringRequest {

	public RestRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, with UTF-8 when none is named; an
			// unknown name throws and falls to the platform default below.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
		}
		catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		
		CLog.info("[HTTP Response] \nStatusCode : " + response.statusCode +
				"\nHeaders : " + response.headers +
				"\nNotModified : " + response.notModified +
				"\nNetworkTimeMs : " + response.networkTimeMs);
		
		logDump(parsed);
		
		// Every response reaching here succeeds, even with an empty body; VolleyManager's success
		// callback turns an empty body into an error.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
	
	public void logDump(String msg) {
		if ( TextUtils.isEmpty(msg) ) return;
		
		int length = msg.length();
		int limit = 3000;
		// Example: 7000 characters gives loop = 2, so pieces 0 and 1 cover 0–6000 and piece 2
		// takes 6000–7000; at exactly 6000 the last piece is an empty substring.
		int loop = length / limit;
		
		if ( length < limit ) {
			CLog.info(msg);
		} else {
			for ( int i = 0 ; i <= loop ; i++ ) {
				if ( i < loop) {
					CLog.info("[LogDump][" + i + "] : " + msg.substring(i * limit, (i + 1) * limit));
				} else {
					CLog.info("[LogDump][" + i + "] : " + msg.substring(i * limit, length));
				}
			}
		}
	}
}
