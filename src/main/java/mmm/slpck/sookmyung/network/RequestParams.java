/*
 * Collects form values for one request, turning null into an empty string, and can also append
 * them to a url as query parameters.
 */
package mmm.slpck.sookmyung.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers and form parameters of one request.
 */
public class RequestParams {

    /**
     * No method here writes to it; callers add headers through the map that getHeader returns.
     */
    private final Map<String, String> mHeader = new HashMap<>();
    private final Map<String, String> mBody = new HashMap<>();

    public RequestParams put(String key, String value) {
        // A repeated key replaces its earlier value.
        mBody.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public Map<String, String> getBody() {
        return mBody;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * Parameters come out in HashMap iteration order, not in the order of the put calls;
     * Uri.Builder encodes each key and value.
     */
    public String addQueryStringToUrl(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : mBody.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
