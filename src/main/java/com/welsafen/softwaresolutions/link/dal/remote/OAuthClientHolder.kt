/*
 * Holds one OAuth client in a read-only property, as a separate type.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import api.LinkServicesOAuthClient

class OAuthClientHolder(val mLinkServicesOAuthClient: LinkServicesOAuthClient)
