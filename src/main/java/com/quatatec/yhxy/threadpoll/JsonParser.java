/*
 * Maps a JSON object onto a plain class by reflection, matching annotated public fields to keys;
 * those fields must be of type String, or set throws.
 */
package com.quatatec.yhxy.threadpoll;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Fills the @JsonField fields of a new instance from a JSON object. A nested object or array is
 * kept as its JSON text.
 */
public class JsonParser {

    /**
     * Throws IOException when the text is not a JSON object.
     */
    public static <T> T parse(String json, Class<T> clazz) throws IOException, ReflectiveOperationException {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        // Needs a public no-argument constructor. Fields whose key is absent or JSON null keep
        // their default value.
        T t = clazz.newInstance();
        for (Field f : clazz.getFields()) {
            JsonField field = f.getAnnotation(JsonField.class);
            if (field != null && !obj.isNull(field.name())) {
                // optString turns any value into text, so an orderState of 0 becomes "0".
                f.set(t, obj.optString(field.name()));
            }
        }
        return t;
    }
}
