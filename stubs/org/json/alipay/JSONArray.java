// Stand-in for the alipay copy of org.json's JSONArray; written from the adapters that use it.
package org.json.alipay;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array over a public list.
 */
public class JSONArray {

    public ArrayList<Object> myArrayList = new ArrayList<Object>();

    /** Takes the items of a collection, turning nested maps and collections into objects and arrays. */
    public JSONArray(Collection<?> values) {
        for (Object value : values) {
            myArrayList.add(JSONObject.wrap(value));
        }
    }

    public Object get(int index) throws JSONException {
        if (index < 0 || index >= myArrayList.size()) {
            throw new JSONException("JSONArray[" + index + "] not found.");
        }
        return myArrayList.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object value : myArrayList) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(JSONObject.valueToString(value));
        }
        return sb.append(']').toString();
    }
}
