/*
 * Holds one OAuth client in a read-only property for passing around.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import api.LinkServicesOAuthClient

class LinkOAuthClientHolder(val mLinkServicesOAuthClient: LinkServicesOAuthClient)
