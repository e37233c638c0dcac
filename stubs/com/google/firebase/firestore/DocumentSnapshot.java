/*
 * Stand-in for the Cloud Firestore client (not served here): a document as it was read.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    Object get(String field) {
        return data.get(field);
    }

    /** A new object of the class, with the fields of the same names as the document's filled. */
    public <T> T toObject(Class<T> valueType) {
        try {
            Constructor<T> constructor = valueType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            // Fields of any access are set directly, while Firestore fills only public fields and
            // setters.
            for (Field field : valueType.getDeclaredFields()) {
                Object value = data.get(field.getName());
                if (value == null) {
                    continue;
                }
                field.setAccessible(true);
                if (value instanceof Number && (field.getType() == int.class || field.getType() == Integer.class)) {
                    value = ((Number) value).intValue();
                } else if (value instanceof Number && (field.getType() == long.class || field.getType() == Long.class)) {
                    value = ((Number) value).longValue();
                }
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not make a " + valueType.getName() + " of document " + id, e);
        }
    }
}
