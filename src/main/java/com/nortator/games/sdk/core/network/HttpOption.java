/*
 * Request options holding a url and headers, built through Builder. The builder starts with an
 * empty HashMap, and setHeaders replaces it with the caller's map, which the option then holds by
 * reference. The url is null unless set.
 */
package com.nortator.games.sdk.core.network;

import java.util.HashMap;
import java.util.Map;

public class HttpOption {
    private final String url;
    private final Map<String, Object> headers;

    private HttpOption(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public static class Builder {
        private String url;
        private Map<String, Object> headers = new HashMap<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, Object> headers) {
            this.headers = headers;
            return this;
        }

        public HttpOption build() {
            return new HttpOption(this);
        }
    }
}
