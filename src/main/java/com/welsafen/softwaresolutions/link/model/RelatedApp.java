/*
 * Stores related apps in an ORMLite table with an id and a name. The caller supplies the id.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable( tableName = RelatedApp.TABLE_NAME )
public class RelatedApp implements Serializable {

    public static final String TABLE_NAME    = "relatedApps";
    public static final String COLUMN_ID     = "id";
    public static final String COLUMN_NAME   = "name";
    public static final int WELSAFEN_LINK_ID   = 9;

    /**
     * id = true makes this the primary key without generating it, so inserting two apps with the
     * same id conflicts.
     */
    @DatabaseField( columnName = COLUMN_ID, id = true )
    private int mId;
    @DatabaseField( columnName = COLUMN_NAME )
    private String mName;

    /**
     * ORMLite needs this no-argument constructor to read rows.
     */
    public RelatedApp() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public RelatedApp( int id, String name ) {
        mId = id;
        mName = name;
    }
}
