/*
 * Collects positional query parameters as strings, in bind order, so they can be handed over
 * together as text arguments. Every bind converts its value to text and appends it to one list,
 * and reset empties that list so the binder can be reused.
 */
package com.elnefen.capacitor.core.database.connection.params;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stores query parameters for binding later on
 * */
public class DatabaseQueryParameterBinder implements DatabaseParameterBinder {
    private List<String> mParameterList;
    public DatabaseQueryParameterBinder() {
        mParameterList = new ArrayList<String>();
    }
    /**
     * @return parameters array
     * */
    public List<String> getParameterList() {
        // Returns the live list rather than a copy, so later binds or a reset change what the
        // caller already holds.
        return mParameterList;
    }
    /**
     * Resets the parameters array
     * */
    public void reset() {
        mParameterList.clear();
    }
    public DatabaseParameterBinder bindString(String value) {
        mParameterList.add(value);
        return this;
    }
    public DatabaseParameterBinder bindInt(int value) {
        mParameterList.add(String.valueOf(value));
        return this;
    }
    public DatabaseParameterBinder bindLong(long value) {
        mParameterList.add(String.valueOf(value));
        return this;
    }
    public DatabaseParameterBinder bindDouble(double value) {
        mParameterList.add(String.valueOf(value));
        return this;
    }
    public DatabaseParameterBinder bindBool(boolean value) {
        // Booleans become the text "1" or "0"; for example, true is stored as "1".
        mParameterList.add(String.valueOf(value ? 1 : 0));
        return this;
    }
    public DatabaseParameterBinder bindBlob(byte[] value) {
        // Blobs are stored as Base64 text, so the query receives the encoded string and not the
        // raw bytes.
        mParameterList.add(Base64.getEncoder().encodeToString(value));
        return this;
    }
    public DatabaseParameterBinder bindNull() {
        // Appends the four-letter string NULL as an ordinary text parameter.
        mParameterList.add("NULL");
        return this;
    }
}
