/*
 * Performs GET requests on a new background thread and reports results through a Handler, and uses
 * this to fetch a privacy agreement version. init picks the sandbox or production request URL and
 * must run before doGetPrivacyVersion unless the PRIVACY_VERSION_URL setting names one; otherwise
 * the empty URL cannot be parsed and the result is a network error. httpRequest stores the
 * callback in a static field, builds the query string and posts a message whose what is the state
 * code and whose obj is the body or error text. The Handler's callback forwards that message to
 * the stored callback on the Handler's thread.
 */
package com.nortator.games.sdk.launcher.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortator.games.sdk.core.core.PlatformSdk;
import com.nortator.games.sdk.core.utils.PlatformSharedUtils;
import com.nortator.games.sdk.launcher.utils.LauncherLog;
import com.nortator.games.sdk.launcher.utils.MyUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherNetwork {
    private final int CONNECTION_TIMEOUT = 50 * 1000;

    private final int READ_TIMEOUT = 50 * 1000;
    /**
     * Created at class load; since the constructor also assigns this field, getInstance returns
     * whichever instance was constructed last.
     */
    private static LauncherNetwork launcherNetwork = new LauncherNetwork();

    /**
     * Static and replaced on every httpRequest call, so a reply goes to the most recently supplied
     * callback, not necessarily the one passed with that request.
     */
    private static onRequestCallback requestCallback;

    /**
     * The Handler runs on the main Looper, so results arrive on the main thread rather than on the
     * worker thread, whichever thread builds the instance. Returning false lets the Handler's own
     * empty handleMessage run too.
     */
    private Handler myMessageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (requestCallback != null) {
                requestCallback.onResult(msg.what, (String) msg.obj);
            }
            return false;
        }
    });

    /**
     * State codes passed as onResult's first argument: success carries the body, failed a non-200
     * status with an empty string, network an exception's text.
     */
    private final static int REQUEST_SUCCESS = 0;
    private final static int REQUEST_FAILED = 1;
    private final static int REQUEST_NETWORK = 2;

    private static String requestUrl = "";

    public LauncherNetwork() {
        launcherNetwork = this;
    }

    /**
     * Pairs with a null key or value are skipped, and the first kept pair gets '?'. Example: url
     * "u" with a=1 and b=null gives "u?a=1". Order follows HashMap iteration, and keys and values
     * are appended as given.
     */
    private String getAppendUrl(String url, HashMap<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder(url);
        boolean isFirst = true;
        for (String key : params.keySet()) {
            if (key != null && params.get(key) != null) {
                stringBuilder.append(isFirst ? "?" : "&").append(key).append("=").append(params.get(key));
                isFirst = false;
            }
        }
        return stringBuilder.toString();
    }



    public static LauncherNetwork getInstance() {
        return launcherNetwork;
    }

    /**
     * Only chooses between the sandbox and production endpoints; requestUrl stays empty until this
     * runs.
     */
    public static void init(boolean debug) {
        if (debug) {
            requestUrl = "https://sandbox-event.game-service.example/support/ysxy";
        } else {
            requestUrl = "https://event.game-service.example/support/ysxy";
        }
    }

    /**
     * 网络请求
     */
    public void httpRequest(final String url, HashMap<String, String> params, onRequestCallback callback) {
        LauncherLog.d("httpRequest: params===" + params);
        requestCallback = callback;
        // The request runs off the calling thread; each path through the try posts one message to
        // the Handler.
        new Thread(() -> {
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;
            URL mURL = null;
            try {
                mURL = new URL(getAppendUrl(url, params));

                urlConnection = (HttpURLConnection) mURL.openConnection();
                //设置请求方式
                urlConnection.setRequestMethod("GET");
                //设置连接超时时间：毫秒
                urlConnection.setConnectTimeout(CONNECTION_TIMEOUT);
                //设置读取远程返回的数据时间：毫秒
                urlConnection.setReadTimeout(READ_TIMEOUT);
                urlConnection.connect();
                String result = "";
                // Any status other than 200, including other 2xx codes, is reported as
                // REQUEST_FAILED with an empty result, and the body is not read.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    myMessageHandler.obtainMessage(REQUEST_FAILED, result).sendToTarget();
                } else {
                    InputStream in = urlConnection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a multi-line body arrives as one joined
                    // string.
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    in.close();
                    result = response.toString();

                    myMessageHandler.obtainMessage(REQUEST_SUCCESS, result).sendToTarget();
                }
                LauncherLog.d("请求: " + mURL);
                LauncherLog.d("响应: " + result);
            } catch (Exception e) {
                // Malformed URLs, connection errors and timeouts after 50 seconds all land here,
                // with the exception's toString as the result.
                myMessageHandler.obtainMessage(REQUEST_NETWORK, e.toString()).sendToTarget();
            } finally {
                // The reader is closed and the connection disconnected on every path; a close
                // failure is only printed.
                if (reader != null) {

                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (urlConnection != null) urlConnection.disconnect();
            }
        }).start();
    }

    public interface onRequestCallback {
        void onResult(int state, String result);
    }

    public void doGetPrivacyVersion(Context context) {
        String url = (String) PlatformSharedUtils.get(context, "PRIVACY_VERSION_URL", requestUrl);
        LauncherLog.d("开始请求隐私协议版本号: " + url);
        HashMap<String, String> params = new HashMap<>();
        // Sends game_id and channel from the platform config to the PRIVACY_VERSION_URL setting, else
        // to requestUrl.
        params.put("game_id", PlatformSdk.config().gameId());
        params.put("channel", PlatformSdk.config().channel());
        httpRequest(url, params, new onRequestCallback() {

            @Override
            public void onResult(int code, String result) {
                LauncherLog.d("请求隐私协议版本号成功: code = " + code + " ;result = " + result);
                if (code == REQUEST_SUCCESS) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The version is stored only when the body parses as a non-empty object
                        // with code 0. A missing code key throws JSONException, which is logged
                        // like any parse error. Non-success states are ignored.
                        if (jsonObject.length() > 0 && jsonObject.getInt("code") == 0) {
                            MyUtils.setPrivacyVersion(context, jsonObject.optString("version_code"));
                        }
                    } catch (JSONException e) {
                        LauncherLog.e("请求隐私协议版本号成功后解析异常:" + e.toString());
                    }
                }
            }
        });
    }
}
