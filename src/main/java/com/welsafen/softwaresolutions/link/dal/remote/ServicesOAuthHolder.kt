/*
 * Holds one OAuth client; the internal modifier limits use to this module.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import api.LinkServicesOAuthClient

internal class ServicesOAuthHolder(val linkServicesOAuthClient: LinkServicesOAuthClient)
