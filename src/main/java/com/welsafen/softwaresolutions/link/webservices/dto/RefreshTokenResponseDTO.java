package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * The token endpoint answers a refresh with the same fields as a sign-in.
 */
public class RefreshTokenResponseDTO extends AuthenticateResponseDTO {
}
