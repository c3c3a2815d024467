/*
 * Describes an available client update: the latest version number, the update URL, whether
 * installing it is required, and the features it brings. The one constructor assigns every field,
 * so the false initializer of mIsRequired is always replaced by the argument.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientVersionUpdate implements Serializable
{
    private String            mLatestVersionNumber;
    private String            mUpdateUrl;
    private boolean           mIsRequired = false;
    /**
     * Kept as the caller's ArrayList reference; getFeaturesAvailable hands back that same list, so
     * changes made through it show here.
     */
    private ArrayList<String> mFeaturesAvailable;

    public ClientVersionUpdate(String latestVersionNumber, String url, boolean isRequired,
                               ArrayList<String> featureList)
    {
        super();

        this.mLatestVersionNumber = latestVersionNumber;
        this.mUpdateUrl = url;
        this.mIsRequired = isRequired;
        this.mFeaturesAvailable = featureList;
    }

    public ArrayList<String> getFeaturesAvailable()
    {
        return mFeaturesAvailable;
    }

    public String getLatestVersionNumber()
    {
        return mLatestVersionNumber;
    }

    public String getUpdateUrl()
    {
        return mUpdateUrl;
    }

    public boolean isRequired()
    {
        return mIsRequired;
    }

    public void setFeaturesAvailable(ArrayList<String> featuresAvailable)
    {
        this.mFeaturesAvailable = featuresAvailable;
    }

    public void setLatestVersionNumber(String latestVersion)
    {
        this.mLatestVersionNumber = latestVersion;
    }

    public void setRequired(boolean isRequired)
    {
        this.mIsRequired = isRequired;
    }

    public void setUpdateUrl(String updateUrl)
    {
        this.mUpdateUrl = updateUrl;
    }
}
