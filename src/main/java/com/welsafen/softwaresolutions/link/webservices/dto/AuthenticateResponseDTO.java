package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * The token endpoint's answer: the access token, its lifetime in seconds, the refresh token and the
 * token type that goes before the token in the Authorization header.
 */
public class AuthenticateResponseDTO {
    private String access_token;
    private long expires_in;
    private String refresh_token;
    private String token_type;

    public String getAccessToken() {
        return access_token;
    }

    public long getExpiresIn() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getTokenType() {
        return token_type;
    }
}
