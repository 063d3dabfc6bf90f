/*
 * Defines a chainable binding contract: each bind call supplies the next positional parameter
 * value and returns the binder, so calls can be chained.
 */
package com.elnefen.capacitor.core.database.connection.params;

public interface DatabaseParameterBinder {
    DatabaseParameterBinder bindString(String value);
    DatabaseParameterBinder bindInt(int value);
    DatabaseParameterBinder bindLong(long value);
    DatabaseParameterBinder bindDouble(double value);
    DatabaseParameterBinder bindBool(boolean value);
    DatabaseParameterBinder bindBlob(byte[] value);
    DatabaseParameterBinder bindNull();
}
