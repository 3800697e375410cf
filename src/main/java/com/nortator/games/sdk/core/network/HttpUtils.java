/*
 * Request and response encoding for HttpRequest. Key requests send their form as one AES-encoded
 * value "k" and get a ROT47 body back; fields listed in DECRYPT-FIELD-LIST come AES-encoded.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortator.games.sdk.core.utils.AESUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as no network.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // There must be an active network that is actually connected; one that is only connecting
        // gives false.
        return info != null && info.isConnected();
    }

    /**
     * Names the parameters that the caller has AES-encoded, for the server.
     */
    public static Map<String, Object> setEncodeHeaders(String... fields) {
        Map<String, Object> headers = new HashMap<>();
        // Field names are joined with commas, so "phone" and "password" give "phone,password".
        headers.put("ENCODE-FIELD-LIST", String.join(",", fields));
        return headers;
    }

    public static void setRequestHeaders(HttpURLConnection connection, HttpOption option) {
        // Set before the option headers, so an option header named Content-Type replaces this
        // value.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        if (option.getHeaders() != null) {
            for (Map.Entry<String, Object> entry : option.getHeaders().entrySet()) {
                // Every header value is sent as text through String.valueOf, so a null value
                // becomes "null".
                connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private static String form(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, so {a=1, b="x y"} gives "a=1&b=x+y". The
            // order follows the map's own iteration.
            sb.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    /**
     * The query after "?" (or after "?k=" for a key request).
     */
    public static String createGetParams(boolean isKey, Map<String, Object> map) {
        // In key mode, the whole form is AES-encoded and then URL-encoded again so the encoded
        // text can sit in a query as one value.
        return isKey ? URLEncoder.encode(AESUtils.encode(form(map)), StandardCharsets.UTF_8) : form(map);
    }

    public static String createPostParams(boolean isKey, Map<String, Object> map) {
        // A key POST body is a single field named k, holding the same value a key GET would carry.
        return isKey ? "k=" + createGetParams(true, map) : form(map);
    }

    /**
     * ROT47 over the printable ASCII range; applying it twice gives the text back.
     */
    public static String rot47(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            // Only characters 33 to 126 are rotated, by 47 within those 94. For example, 'A' (65)
            // becomes 33 + (32 + 47) % 94 = 112, 'p'. Spaces and non-ASCII characters pass through
            // unchanged.
            sb.append(c >= 33 && c <= 126 ? (char) (33 + (c - 33 + 47) % 94) : c);
        }
        return sb.toString();
    }

    /**
     * Decodes, at any depth, the string fields whose names are listed.
     */
    public static Object decryptJson(JSONObject json, List<String> fields) throws JSONException {
        // With a null or empty field list, the object comes back untouched.
        if (fields == null || fields.isEmpty()) {
            return json;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                // Nested objects are edited in place, so no reassignment is needed.
                decryptJson((JSONObject) value, fields);
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // Only objects inside arrays are searched. Strings and nested arrays inside an
                    // array are never decoded.
                    if (array.get(i) instanceof JSONObject) {
                        decryptJson(array.getJSONObject(i), fields);
                    }
                }
            } else if (value instanceof String && fields.contains(key)) {
                json.put(key, AESUtils.decode((String) value));
            }
        }
        // Returns the same object that was passed in, now modified in place.
        return json;
    }
}
