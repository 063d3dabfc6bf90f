package com.elnefen.capacitor.core.database.connection.result;

import android.database.Cursor;

/**
 * Helps to fetch data off the row cursor iteratively
 * */
public class DatabaseRowBuilder {
    /**
     * Reads start at column 0, so read calls must follow the column order of the query.
     */
    private static final int INITIAL_INDEX = 0;
    private Cursor mCursor = null;
    // Defines the current index of the cursor
    private int mIndex = INITIAL_INDEX;
    /**
     * Resets the cursor and current index
     * @param cursor The cursor to be set
     * */
    public void reset(Cursor cursor) {
        // Call this for every new cursor, because the index never restarts on its own.
        mIndex = INITIAL_INDEX;
        mCursor = cursor;
    }
    public String readString() {
        String result = mCursor.getString(mIndex);
        mIndex++;
        return result;
    }
    public int readInt() {
        int result = mCursor.getInt(mIndex);
        mIndex++;
        return result;
    }
    public long readLong() {
        long result = mCursor.getLong(mIndex);
        mIndex++;
        return result;
    }
    public double readDouble() {
        double result = mCursor.getDouble(mIndex);
        mIndex++;
        return result;
    }
    public boolean readBool() {
        // Any non-zero integer reads as true, which matches the 1 or 0 the binders store.
        boolean result = mCursor.getInt(mIndex) != 0;
        mIndex++;
        return result;
    }
    public byte[] readBlob() {
        byte[] result = mCursor.getBlob(mIndex);
        mIndex++;
        return result;
    }
    /**
     * @return True if the corresponding cursor value is null. Otherwise - false
     * */
    public boolean isNull() {
        // This does not advance the index, so after a null column call step() to skip it.
        return mCursor.isNull(mIndex);
    }
    /**
     * Manually increments the current cursor index
     * */
    public void step() {
        mIndex++;
    }
}
