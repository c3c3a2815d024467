/*
 * Plain Serializable holder for one service center's contact details, address, map coordinates and
 * distance data. It can be built empty and filled through setters, or built in one call with the
 * seventeen-argument constructor. No method validates or derives anything, so each getter returns
 * exactly what was last stored.
 */
package com.welsafen.softwaresolutions.link.model;

import java.io.Serializable;

/**
 * The ServiceCenter class contains the data structure for a single service center.
 */
public class ServiceCenter
    implements Serializable
{
    private String mName;
    private String mAddress1;
    private String mAddress2;
    private String mCity;
    private String mStateCode;
    private String mPostalCode;
    private String mPhone;
    private String mFax;
    private String mWebsite;
    private String mEmail;
    /**
     * Kept as a String, not a number. If these values are compared as text, "10" sorts before "9".
     */
    private String mSortPriority;

    /**
     * Coordinates are boxed Doubles, so null can mark a center with no known location. Unboxing a
     * null one into a double throws NullPointerException.
     */
    private Double mLatitude;
    private Double mLongitude;
    private String mRegionCode;
    private String mIsoCountryCode;
    /**
     * Proximity is a primitive float, so it reads 0.0 until set, and a center with no proximity
     * looks the same as one at distance zero. The unit of measurement beside it is free text and
     * is never applied to the value here.
     */
    private float mProximity;
    private String mUnitOfMeasurement;

    /**
     * Leaves every field null, or 0.0 for proximity, for callers that set values one by one.
     */
    public ServiceCenter() {}

    public String getAddress1()
    {
        return mAddress1;
    }

    public String getAddress2()
    {
        return mAddress2;
    }

    public String getCity()
    {
        return mCity;
    }

    public String getEmail()
    {
        return mEmail;
    }

    public String getFax()
    {
        return mFax;
    }

    public String getIsoCountryCode()
    {
        return mIsoCountryCode;
    }

    public Double getLatitude()
    {
        return mLatitude;
    }

    public Double getLongitude()
    {
        return mLongitude;
    }

    public String getName()
    {
        return mName;
    }

    public String getPhone()
    {
        return mPhone;
    }

    public String getPostalCode()
    {
        return mPostalCode;
    }

    public float getProximity()
    {
        return mProximity;
    }

    public String getRegionCode()
    {
        return mRegionCode;
    }

    public String getSortPriority()
    {
        return mSortPriority;
    }

    public String getStateCode()
    {
        return mStateCode;
    }

    public String getUnitOfMeasurement()
    {
        return mUnitOfMeasurement;
    }

    public String getWebsite()
    {
        return mWebsite;
    }

    /**
     * Setters store their argument unchecked, so null and empty strings pass straight through.
     */
    public void setAddress1(String address1)
    {
        mAddress1 = address1;
    }

    public void setAddress2(String address2)
    {
        mAddress2 = address2;
    }

    public void setCity(String city)
    {
        mCity = city;
    }

    public void setEmail(String email)
    {
        mEmail = email;
    }

    public void setFax(String fax)
    {
        mFax = fax;
    }

    public void setIsoCountryCode(String isoCountryCode)
    {
        mIsoCountryCode = isoCountryCode;
    }

    public void setLatitude(Double latitude)
    {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude)
    {
        mLongitude = longitude;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setPhone(String phone)
    {
        mPhone = phone;
    }

    public void setPostalCode(String postalCode)
    {
        mPostalCode = postalCode;
    }

    public void setProximity(float proximity)
    {
        mProximity = proximity;
    }

    public void setRegionCode(String regionCode)
    {
        mRegionCode = regionCode;
    }

    public void setSortPriority(String sortPriority)
    {
        mSortPriority = sortPriority;
    }

    public void setStateCode(String stateCode)
    {
        mStateCode = stateCode;
    }

    public void setUnitOfMeasurement(String unitOfMeasurement)
    {
        mUnitOfMeasurement = unitOfMeasurement;
    }

    public void setWebsite(String website)
    {
        mWebsite = website;
    }

    /**
     * Parameters follow the field declaration order, and the first eleven are all Strings.
     * Swapping two of them, such as phone and fax, still compiles and stores each value in the
     * other's field.
     */
    public ServiceCenter(final String name,
                         final String address1,
                         final String address2,
                         final String city,
                         final String stateCode,
                         final String postalCode,
                         final String phone,
                         final String fax,
                         final String website,
                         final String email,
                         final String sortPriority,
                         final Double latitude,
                         final Double longitude,
                         final String regionCode,
                         final String isoCountryCode,
                         final float proximity,
                         final String unitOfMeasurement)
    {
        mName = name;
        mAddress1 = address1;
        mAddress2 = address2;
        mCity = city;
        mStateCode = stateCode;
        mPostalCode = postalCode;
        mPhone = phone;
        mFax = fax;
        mWebsite = website;
        mEmail = email;
        mSortPriority = sortPriority;
        // Latitude and longitude are stored as given, including null.
        mLatitude = latitude;
        mLongitude = longitude;
        mRegionCode = regionCode;
        mIsoCountryCode = isoCountryCode;
        mProximity = proximity;
        mUnitOfMeasurement = unitOfMeasurement;
    }
}
