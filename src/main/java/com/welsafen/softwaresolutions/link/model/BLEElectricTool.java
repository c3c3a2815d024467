/*
 * A BLETool with no scan data behind it: model id 0, null schema revision and company identifier,
 * and a schema revision that is never known.
 */
package com.welsafen.softwaresolutions.link.model;

public class BLEElectricTool extends BLETool

{
    @Override
    public int getToolModelId()
    {
        return 0;
    }

    @Override
    public String getSchemaRevision()
    {
        return null;
    }

    @Override
    public boolean hasKnownSchemaRevision()
    {
        return false;
    }

    @Override
    public String getCompanyIdentifier()
    {
        return null;
    }
}
