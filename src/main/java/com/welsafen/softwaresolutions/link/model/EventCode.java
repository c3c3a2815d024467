/*
 * Represents a tool event code. The id, active flag, category number, two color values, title and
 * description are stored in an ORMLite table. The time of occurrence, an occurrence counter, a
 * color animation flag and a recognized flag live only in memory. Callers can build an entry
 * directly, count repeats with incrementOccurenceCount and format it for display through
 * getCodeAndDescription.
 */
package com.welsafen.softwaresolutions.link.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.joda.time.DateTime;

@DatabaseTable(tableName = EventCode.TABLE_NAME)
public class EventCode  {
    public static final String COLUMN_ID           = "id";
    public static final String COLUMN_ACTIVE       = "active";
    public static final String COLUMN_CATEGORY     = "category";
    public static final String COLUMN_COLOR1       = "color1";
    public static final String COLUMN_COLOR2       = "color2";
    public static final String COLUMN_TITLE        = "title";
    public static final String COLUMN_DESCRIPTION  = "description";

    public static final String TABLE_NAME          = "EventCode";

    /**
     * Each constant carries a fixed numeric id from 1 to 5, which getId returns for comparison
     * with the stored category number.
     */
    public enum Category {BATTERY(1), SENSOR(2), MOTOR(3), TRANSMISSION(4), INTERNAL_COMMUNICATION(5);

        private int mId;

        Category(int id) {
            this.mId = id;
        }

        public int getId() {
            return mId;
        }
    }

    /**
     * Stored as a long, but the constructor and setId take an int, so ids assigned through them
     * stay within int range.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    private long      mId;

    @DatabaseField(columnName = COLUMN_ACTIVE)
    private boolean   mActive;

    @DatabaseField(columnName = COLUMN_CATEGORY)
    private int       mCategory;

    @DatabaseField(columnName = COLUMN_COLOR1)
    private int       mColor1;

    @DatabaseField(columnName = COLUMN_COLOR2)
    private int       mColor2;

    @DatabaseField(columnName = COLUMN_TITLE)
    private String    mTitle;

    @DatabaseField(columnName = COLUMN_DESCRIPTION)
    private String    mDescription;

    /**
     * These four fields have no DatabaseField annotation, so they are never written to or read
     * from the table and start at their defaults for every loaded row.
     */
    private DateTime  mEventCodeDateTime;
    private boolean   mColorAnimationStarted;
    private int       mOccurenceCount;
    /**
     * Starts true; only setRecognized(false) marks a code as unknown.
     */
    private boolean   isRecognized = true;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public EventCode() { }


    public EventCode(int id, boolean active, int category, int color1, int color2, String title, String description) {
        this.mId          = id;
        this.mActive      = active;
        this.mCategory    = category;
        this.mColor1      = color1;
        this.mColor2      = color2;
        this.mTitle       = title;
        this.mDescription = description;
    }


    /**
     * Returns the same flag as isActive.
     */
    public boolean getActive() {
        return mActive;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getColor1() {
        return mColor1;
    }

    public int getColor2() {
        return mColor2;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The code with its description, as an error code row shows it, e.g. "101 - Motor stalled". An
     * unrecognized code has no description and shows the number alone.
     */
    public String getCodeAndDescription() {
        return mDescription == null ? String.valueOf(mId) : mId + " - " + mDescription;
    }

    public DateTime getEventCodeDateTime() {
        return mEventCodeDateTime;
    }

    public long getId() {
        return mId;
    }

    public int getOccurenceCount() {
        return mOccurenceCount;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Starts from 0 on a new or loaded instance, since the counter is not persisted; three calls
     * give 3.
     */
    public void incrementOccurenceCount() {
        this.mOccurenceCount++;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isColorAnimationStarted() {
        return mColorAnimationStarted;
    }

    public boolean isRecognized() {
        return isRecognized;
    }

    public void setActive(boolean active) {
        this.mActive = active;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public void setColor1(int color1) {
        this.mColor1 = color1;
    }

    public void setColor2(int color2) {
        this.mColor2 = color2;
    }

    public void setColorAnimationStarted(boolean colorAnimationStarted) {
        this.mColorAnimationStarted = colorAnimationStarted;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setEventCodeDateTime(DateTime eventCodeDateTime) {
        this.mEventCodeDateTime = eventCodeDateTime;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setOccurenceCount(int occurenceCount) {
        this.mOccurenceCount = occurenceCount;
    }

    public void setRecognized(boolean isRecognized) {
        this.isRecognized = isRecognized;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
