// Stand-in for Capacitor's com.getcapacitor.JSArray (Capacitor is not served by Maven Central).
package com.getcapacitor;

import java.util.Collection;

import org.json.JSONArray;

public class JSArray extends JSONArray {

    public JSArray() {
        super();
    }

    public JSArray(Collection<?> values) {
        super(values);
    }
}
