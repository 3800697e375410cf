/*
 * Tests for three encodings in the SDK's network layer: ROT47 on printable ASCII, AES decoding of
 * named JSON fields at any depth, and how a POST form is built, either plain or as one AES value
 * under k.
 */
package com.nortator.games.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortator.games.sdk.core.network.HttpUtils;
import com.nortator.games.sdk.core.utils.AESUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EncodingTest {

    @Test
    public void rot47TurnsPrintableAsciiAndLeavesTheRest() {
        // ROT47 rotates '!' to '~' (33 to 126, 94 chars) by 47: '1' (49) becomes 96, '`'.
        assertEquals("`a", HttpUtils.rot47("12"));
        // 'P' (80) plus 47 is 127, which wraps to 33, '!'; 'O' (79) becomes 126, '~'.
        assertEquals("!~", HttpUtils.rot47("PO"));
        assertEquals("{\"code\": 0, \"msg\": \"登录\"}", HttpUtils.rot47(HttpUtils.rot47("{\"code\": 0, \"msg\": \"登录\"}")));
        // Space and non-ASCII characters pass through unchanged.
        assertEquals(" 登", HttpUtils.rot47(" 登"));
    }

    @Test
    public void decryptJsonDecodesListedFieldsAtAnyDepthOnly() throws Exception {
        JSONObject json = new JSONObject().put("mobile", AESUtils.encode("13800138000"))
                .put("data", new JSONObject().put("mobile", AESUtils.encode("139")).put("nick", AESUtils.encode("x")));
        HttpUtils.decryptJson(json, Arrays.asList("mobile"));
        assertEquals("13800138000", json.getString("mobile"));
        assertEquals("139", json.getJSONObject("data").getString("mobile"));
        // nick is not listed, so it stays encoded.
        assertEquals(AESUtils.encode("x"), json.getJSONObject("data").getString("nick"));
    }

    @Test
    public void keyRequestsSendTheirFormAsOneEncodedValue() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gameid", 1001);
        params.put("nick", "小 鱼&");
        // URL-encoded UTF-8, space as +, & as %26, in the map's insertion order.
        assertEquals("gameid=1001&nick=%E5%B0%8F+%E9%B1%BC%26", HttpUtils.createPostParams(false, params));
        String key = HttpUtils.createPostParams(true, params);
        assertTrue(key.startsWith("k="));
        // With true, the plain form is AES-encoded, URL-encoded and sent as k=...
        assertEquals(HttpUtils.createPostParams(false, params),
                AESUtils.decode(URLDecoder.decode(key.substring(2), StandardCharsets.UTF_8)));
    }
}
