/*
 * Abstract base that owns one Volley request queue and a list of response listeners, and sends
 * string requests built from a URL, RequestParams and a tag. A subclass calls init first; until
 * then the queue and list are null and adding requests or listeners does nothing. executeRequest
 * builds a RestRequest with the app-server retry policy, tags it and queues it. On completion the
 * tag-bound callbacks log the outcome and notify every registered listener, which tells calls
 * apart by tag.
 */
package mmm.slpck.sookmyung.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mmm.slpck.sookmyung.util.CLog;

public abstract class VolleyManager {

	private List<ResponseListener> mResponseListeners;
	private RequestQueue mRequestQueue;
	
	/**
	 * With Volley's default backoff multiplier each retry doubles the timeout, so one call may
	 * wait 5, 10, 20 and 40 seconds before the error callback runs.
	 */
	private static final int SEVER_SO_TIMEOUT_MS = 5000;
	private static final int SEVER_MAX_RETRIES = 3;
	
	/**
	 * Must run before any other call; every method below checks for null and silently skips until
	 * it has.
	 */
	protected void init(Context context) {
		mResponseListeners = new ArrayList<ResponseListener>();
		mRequestQueue = Volley.newRequestQueue(context);
	}
	
	/**
	 * The queue itself is kept, so requests can be added again after clearing without another
	 * init.
	 */
	protected void clear() {
		if ( mResponseListeners != null ) mResponseListeners.clear();

		cancelRequestAll();
	}
	
	protected void addQueue(Request request) {
		if ( mRequestQueue != null ) mRequestQueue.add(request);
	}

	/**
	 * Matches only requests tagged with this exact string; since setRequestTag leaves empty tags
	 * unset, cancel with an empty string reaches none of them.
	 */
	public void cancel(String tag) {
		if ( mRequestQueue != null ) {
			mRequestQueue.cancelAll(tag);
		}
	}
	
	protected void cancelRequestAll() {
		if ( mRequestQueue != null ) {
			// The filter accepts every request, tagged or not.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
		}
	}
	
	public void addResponseListener(ResponseListener listener) {
		if ( mResponseListeners != null ) {
			mResponseListeners.add(listener);
		}
	}
	
	public void removeResponseListener(ResponseListener listener) {
		if ( mResponseListeners != null ) {
			mResponseListeners.remove(listener);
		}
	}
	/**
	 * Each request gets its own callback closed over its tag, so the shared listeners learn which
	 * call finished.
	 */
	private Response.Listener<String> createReqSuccessListener(final String tag) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				
				CLog.info("[TAG][" + tag + "]\n========================================");
				if ( mResponseListeners != null ) {
					// A null or empty body counts as failure: each listener gets onResponseError
					// with a new NetworkError instead of a success.
					boolean empty = TextUtils.isEmpty(response);
					// Listeners must not add or remove themselves while being notified, since the
					// iterator would then throw ConcurrentModificationException.
					Iterator<ResponseListener> iter = mResponseListeners.iterator();
			        while ( iter.hasNext() ) {
			        	ResponseListener l = iter.next();
			        	if ( !empty ) l.onResponseSuccess(tag, response);
			        	else l.onResponseError(tag, new NetworkError());
			        }
				}
			}

		};
	}
	
	private Response.ErrorListener createReqErrorListener(final String tag) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				
				// getStatusCode reports 0 when the error carries no response, such as a timeout or
				// lost connection.
				CLog.error("[HTTP Response error][" + tag + "] : " + e.getClass().getSimpleName() + 
						"(StatusCode : " + getStatusCode(e) + ")" +
						"\n========================================");
				if ( mResponseListeners != null ) {
					Iterator<ResponseListener> iter = mResponseListeners.iterator();
			        while ( iter.hasNext() ) {
			        	ResponseListener listener = iter.next();
			        	listener.onResponseError(tag, e);
			        }
				}
			}

		};
	}
	
	/**
	 * 리퀘스트 요청
	 */
	protected Request executeRequest(int method, String url, RequestParams params, String tag) {
		StringRequest request = getStringRequest(method, url, params, tag, getAppServerPolicy());
		addQueue(request);
		return request;
	}
	
	private int getStatusCode(VolleyError e) {
		NetworkResponse response = e.networkResponse;
		return response != null ? response.statusCode : 0;
	}
	
	private StringRequest getStringRequest(final int method, String url, final RequestParams params, 
			final String tag, DefaultRetryPolicy policy) {

		// Only GET folds params into the query string; other methods send them through getParams
		// below. params is read in the log line and in the overrides, so callers pass a non-null
		// RequestParams.
		String reqUrl = params != null && method == Request.Method.GET ? 
							params.addQueryStringToUrl(url) : url;
		CLog.info("[HTTP Request] \nURL : " + reqUrl +
				"\nMethod : " + method +
				"\nHeaderParam : " + params.getHeader() +
				"\nBodyParam : " + params.getBody() + 
				"\n========================================");
		
		RestRequest request = new RestRequest(method, reqUrl, createReqSuccessListener(tag), 
				createReqErrorListener(tag)) {    
			@Override   
		    public Map<String,String> getHeaders() throws AuthFailureError {
				// Volley calls these overrides when it sends the request, not when it is queued.
				return params.getHeader();   
		    }
			
			@Override
			public String getBodyContentType() {
				return params.getBodyContentType();
			}
			
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				// For GET an empty map keeps the values out of a body; they already travel in the
				// URL built above.
				return method != Request.Method.GET ? params.getBody() : new HashMap<String, String>();
			}
			
			@Override
			protected String getParamsEncoding() {
				// Body values are URL-encoded as UTF-8, the same charset RestRequest falls back to
				// for responses.
				return "utf-8";
			}
    	};
    	
    	setRequestTag(request, tag);
    	setRequestPolicy(request, policy);
	    
	    return request;
	}
	
	private void setRequestPolicy(Request request, DefaultRetryPolicy policy) {
		if ( policy != null ) {
			request.setRetryPolicy(policy);
		}
	}
	
	private void setRequestTag(Request request,  Object tag) {
		if ( tag != null ) {
			// Empty strings and non-positive Integers leave the request untagged, so only
			// cancelRequestAll can stop it.
			if ( tag instanceof String && TextUtils.isEmpty(tag.toString()) ) return;
			
			if ( tag instanceof Integer && (Integer) tag <= 0 ) return;
			
	    	request.setTag(tag);
		}
	}
	
	private DefaultRetryPolicy getDefaultPolicy() {
		return new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
	
	private DefaultRetryPolicy getAppServerPolicy() {
		return new DefaultRetryPolicy(SEVER_SO_TIMEOUT_MS, SEVER_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	}
}
