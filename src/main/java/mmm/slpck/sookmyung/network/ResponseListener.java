package mmm.slpck.sookmyung.network;

import com.android.volley.VolleyError;

/**
 * Every answer goes to every registered listener, tagged with the request's url tag.
 */
public interface ResponseListener {
    void onResponseSuccess(String url, String response);

    void onResponseError(String url, VolleyError error);
}
