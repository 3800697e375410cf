/*
 * Sends form-encoded GET or POST requests with HttpURLConnection on a new thread for each call and
 * reports the outcome on the main thread, calling onFinish before onSuccess or onFailed. For a 200
 * response, the body may first pass through HttpUtils.rot47; it is then parsed as a JSON
 * object and handed to HttpUtils.decryptJson with field names taken from the DECRYPT-FIELD-LIST
 * response header. init must run first, because its stored application context feeds the network
 * check in request and the no-argument getBaseUrl.
 */
package com.nortator.games.sdk.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nortator.games.sdk.core.code.ErrorResult;
import com.nortator.games.sdk.core.utils.PlatformLog;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.core.utils.PlatformUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    public static final String BASE_URL = "https://sdk.platform.example";
    public static final String ENC = "/__enc";
    /**
     * Fallback base address used when no server URL has been stored; it ends with ENC.
     */
    public static final String HOST = BASE_URL + ENC;
    private final String TAG = "DL_SDK_HTTP";
    private final String TYPE = "application/x-www-form-urlencoded; charset=utf-8";
    /**
     * Connect and read timeouts are each 10000 ms (10 s) and apply separately.
     */
    private final int CONNECTION_TIMEOUT = 10000;
    private final int TIMEOUT = 10000;
    /**
     * Application context stored by init; it stays null until init runs.
     */
    private static Context mContext;
    /**
     * Created lazily on the main looper, so every callback runs on the main thread, whichever
     * thread reports it.
     */
    private static Handler mHandler;

    private static class SingleHolder {
        private static final HttpRequest instance = new HttpRequest();
    }

    private HttpRequest() {
        //防止反射创建对象
        if (getInstance() != null) {
            // Only SingleHolder's own construction sees getInstance() return null; any later
            // construction fails here.
            throw new RuntimeException("禁止使用反射来创建 HttpRequest 对象!");
        }
    }

    /**
     * Collects field names from the header whose key equals DECRYPT-FIELD-LIST exactly, case
     * included, and splits its value on commas without trimming. 'a,b' gives a and b; 'a, b' gives
     * 'a' and ' b' with the space kept; 'a,b,' gives two names because split drops trailing
     * empties; a missing or empty header gives an empty list.
     */
    private List<String> getEncryptList(HashMap<String, String> hashMap) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (hashMap != null && hashMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key) && key.equals("DECRYPT-FIELD-LIST")) {
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        if (value.contains(",")) {
                            String[] split = value.split(",");
                            if (split != null && split.length > 0) {
                                for (int i = 0; i < split.length; i++) {
                                    arrayList.add(split[i]);
                                }
                            }
                        } else {
                            arrayList.add(value);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    private static Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public static HttpRequest getInstance() {
        return SingleHolder.instance;
    }

    /**
     * Walks header positions from 0 until one has no value, reading each key and value by index.
     * Entries with a null or empty key are skipped, and a later entry with the same key overwrites
     * an earlier one.
     */
    private HashMap<String, String> getResponseHeader(HttpURLConnection httpURLConnection) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Map<String, List<String>> headerFields = null;
        if (httpURLConnection != null) {
            headerFields = httpURLConnection.getHeaderFields();
        }
        if (headerFields != null && headerFields.size() > 0) {
            for (int i = 0; httpURLConnection.getHeaderField(i) != null; i++) {
                String headerFieldKey = httpURLConnection.getHeaderFieldKey(i);
                if (!TextUtils.isEmpty(headerFieldKey)) {
                    hashMap.put(headerFieldKey, httpURLConnection.getHeaderField(i));
                }
            }
        }
        return hashMap;
    }

    /**
     * The status code is only logged: a 404 and a 500 both reach the callback as
     * REQUEST_EXCEPTION's code and message. With a null callback nothing is posted.
     */
    private void handleError(final int code, final HttpRequestCallback httpRequestCallback) {
        PlatformLog.d(TAG, "请求失败:" + code);
        if (httpRequestCallback != null) {
            getHandler().post(new Runnable() {
                public void run() {
                    httpRequestCallback.onFinish();
                    httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                }
            });
        }
    }

    private void handleResult(boolean encrypt, String body, final HttpRequestCallback httpRequestCallback, HttpURLConnection httpURLConnection) throws JSONException {
        HashMap<String, String> responseHeader = getResponseHeader(httpURLConnection);
        PlatformLog.d(TAG, "请求成功,响应头 : " + responseHeader.toString());
        List<String> encryptList = getEncryptList(responseHeader);
        PlatformLog.d(TAG, "请求成功,响应头中的加密字段 : " + encryptList.toString());
        // A null body becomes an empty string, which skips both transforms and is delivered to
        // onSuccess as ''.
        if (TextUtils.isEmpty(body)) {
            body = "";
        }
        // encrypt is the caller's isKey flag, so only key requests have their body passed through
        // rot47.
        if (!TextUtils.isEmpty(body) && encrypt) {
            body = HttpUtils.rot47(body);
        }
        PlatformLog.d(TAG, "请求成功:" + body);
        if (!TextUtils.isEmpty(body)) {
            // The body must parse as a JSON object; otherwise JSONException leaves this method,
            // and the catch in request reports REQUEST_EXCEPTION instead of success.
            body = HttpUtils.decryptJson(new JSONObject(body), encryptList).toString();
            PlatformLog.d(TAG, "请求成功,解密完之后 : " + body);
        }
        if (httpRequestCallback != null) {
            // Final copy so the anonymous Runnable can capture the processed body.
            final String data = body;
            getHandler().post(new Runnable() {
                public void run() {
                    httpRequestCallback.onFinish();
                    httpRequestCallback.onSuccess(data);
                }
            });
        }
    }

    private void requestForGet(boolean isKey, HttpOption httpOption, Map<String, Object> map, HttpRequestCallback httpRequestCallback) throws IOException, JSONException {
        String url = httpOption.getUrl() + (isKey ? "?k=" : "?") + HttpUtils.createGetParams(isKey, map);
        PlatformLog.d(TAG, "get请求Url:" + url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (isKey) {
            // Set before HttpUtils.setRequestHeaders adds the option's headers.
            httpURLConnection.setRequestProperty("SDK-KEY-ID", "key-id-sdk-aes-ctr-v2");
        }
        HttpUtils.setRequestHeaders(httpURLConnection, httpOption);
        PlatformLog.i("所有请求头字段 : " + httpURLConnection.getRequestProperties().toString());
        httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        httpURLConnection.setRequestMethod("GET");
        // getResponseCode sends the request. Only status 200 has its body read; any other status,
        // including other 2xx codes, goes to handleError.
        int responseCode = httpURLConnection.getResponseCode();
        String body = null;
        if (responseCode == 200) {
            body = PlatformUtils.inputStreamToString(httpURLConnection.getInputStream());
        }
        if (responseCode == 200) {
            handleResult(isKey, body, httpRequestCallback, httpURLConnection);
        } else {
            handleError(responseCode, httpRequestCallback);
        }
    }

    public String getBaseUrl() {
        if (mContext != null) {
            String serverUrl = PlatformSharedUtils.getServerUrl(mContext);
            if (!TextUtils.isEmpty(serverUrl)) {
                return serverUrl + ENC;
            }
        }
        return HOST;
    }

    /**
     * Same lookup with an explicit context, so it works before init.
     */
    public String getBaseUrl(Context context) {
        if (context != null) {
            String serverUrl = PlatformSharedUtils.getServerUrl(context);
            if (!TextUtils.isEmpty(serverUrl)) {
                return serverUrl + ENC;
            }
        }
        return HOST;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so this static field holds no
        // activity.
        mContext = context.getApplicationContext();
    }

    public void request(HttpOption httpOption, Map<String, Object> map, HttpRequestCallback httpRequestCallback) {
        // Defaults to POST with isKey true.
        request(false, true, httpOption, map, httpRequestCallback);
    }

    public void request(boolean isKey, HttpOption httpOption, Map<String, Object> map, HttpRequestCallback httpRequestCallback) {
        // POST with the caller's isKey choice.
        request(false, isKey, httpOption, map, httpRequestCallback);
    }

    /**
     * isGet true selects GET and false selects POST. Checks run in order: connectivity
     * via mContext, then a non-null option with a non-empty URL, then a non-empty parameter map,
     * which GET also requires. Each failure is posted without starting a thread. A null callback
     * gets nothing posted.
     */
    public void request(final boolean isGet, final boolean isKey, final HttpOption httpOption, final Map<String, Object> map, final HttpRequestCallback httpRequestCallback) {
        if (!HttpUtils.isNetworkConnected(mContext)) {
            // A connectivity failure reports NETWORK_EXCEPTION rather than REQUEST_EXCEPTION.
            if (httpRequestCallback != null) {
                getHandler().post(new Runnable() {
                    public void run() {
                        httpRequestCallback.onFinish();
                        httpRequestCallback.onFailed(ErrorResult.NETWORK_EXCEPTION.getCode(), ErrorResult.NETWORK_EXCEPTION.getMessage());
                    }
                });
            }
        } else if (httpOption == null || TextUtils.isEmpty(httpOption.getUrl())) {
            PlatformLog.d(TAG, "请求 option 为空或Url为空,请求失败");
            handleError(ErrorResult.REQUEST_EXCEPTION.getCode(), httpRequestCallback);
        } else if (map == null || map.isEmpty()) {
            PlatformLog.d(TAG, "请求参数为空,请求失败");
            handleError(ErrorResult.REQUEST_EXCEPTION.getCode(), httpRequestCallback);
        } else {
            // Each request gets a new thread, so connection work never runs on the caller's
            // thread.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        if (isGet) {
                            requestForGet(isKey, httpOption, map, httpRequestCallback);
                        } else {
                            requestForPost(isKey, httpOption, map, httpRequestCallback);
                        }
                    } catch (Exception e) {
                        PlatformLog.e((httpOption != null ? "请求异常,Url:" + httpOption.getUrl() + ",Exception:" : "请求异常:") + e);
                        if (httpRequestCallback != null) {
                            getHandler().post(new Runnable() {
                                public void run() {
                                    httpRequestCallback.onFinish();
                                    httpRequestCallback.onFailed(ErrorResult.REQUEST_EXCEPTION.getCode(), ErrorResult.REQUEST_EXCEPTION.getMessage());
                                }
                            });
                        }
                    }
                }
            }.start();
        }
    }

    public void requestForPost(boolean isKey, HttpOption httpOption, Map<String, Object> map, HttpRequestCallback httpRequestCallback) throws IOException, JSONException {
        String url = httpOption.getUrl();
        PlatformLog.d(TAG, "Post请求Url:" + url + ",请求参数:" + map.toString());
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        if (isKey) {
            httpURLConnection.setRequestProperty("SDK-KEY-ID", "key-id-sdk-aes-ctr-v2");
        }
        HttpUtils.setRequestHeaders(httpURLConnection, httpOption);
        PlatformLog.i("所有请求头字段 : " + httpURLConnection.getRequestProperties().toString());
        httpURLConnection.setConnectTimeout(CONNECTION_TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();
        // Parameters from createPostParams are written as UTF-8, and the stream is closed before
        // getResponseCode reads the status.
        outputStream.write(HttpUtils.createPostParams(isKey, map).getBytes(StandardCharsets.UTF_8));
        outputStream.flush();
        outputStream.close();
        int responseCode = httpURLConnection.getResponseCode();
        String body = null;
        // As with GET, only a 200 status has its body read and passed on.
        if (responseCode == 200) {
            body = PlatformUtils.inputStreamToString(httpURLConnection.getInputStream());
        }
        if (responseCode == 200) {
            handleResult(isKey, body, httpRequestCallback, httpURLConnection);
        } else {
            handleError(responseCode, httpRequestCallback);
        }
    }
}
