/*
 * Bundles an OAuth client and an account manager into one holder whose references are set once at
 * construction.
 */
package com.welsafen.softwaresolutions.link.dal.remote

import api.LinkServicesOAuthClient
import com.welsafen.softwaresolutions.link.managers.AccountManager

class AccountOAuthHolder(val mLinkServicesOAuthClient: LinkServicesOAuthClient, val mAccountManager: AccountManager)
