/*
 * Groups a remote service dependency holder and an account manager as two public, mutable fields.
 */
package com.welsafen.softwaresolutions.link.managers;

import com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencyHolder;

public final class ProductContext
{

    public ServiceDependencyHolder remoteSource;
    public AccountManager localStore;
}
