package com.torrivel.lib.http;

import java.util.HashMap;

/**
 * One request of HttpClient.post: the url it goes to, the data sent as encrypted json (usually a
 * map holding "act" and the parameters), an optional token that takes precedence over the
 * TokenProvider's, and optional extra headers.
 */
public class RequestEntity {
    private String url;
    private Object data;
    private String token;
    private HashMap<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }
}
