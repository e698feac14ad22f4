// Stand-in for the partner-app jump library's JumpResult: what the partner app handed back.
package com.example.jumpapp;

public class JumpResult {
    private final String url;
    private final String accessToken;

    JumpResult(String url, String accessToken) {
        this.url = url;
        this.accessToken = accessToken;
    }

    public String getUrl() {
        return url;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
