/*
 * Stand-in for the Cloud Firestore client (not served here): a collection's documents, ordered
 * by fields and limited.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields,
          List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions, limit);
    }

    /**
     * A limit of zero gives no documents here, while Firestore throws IllegalArgumentException for
     * a limit that is not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Registration registration = new Registration(this, listener);
        firestore.register(registration);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                firestore.unregister(registration);
            }
        };
    }

    List<DocumentSnapshot> run() {
        List<DocumentSnapshot> documents = firestore.documents(collectionPath);
        Collections.sort(documents, new Comparator<DocumentSnapshot>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(DocumentSnapshot d1, DocumentSnapshot d2) {
                for (int i = 0; i < orderFields.size(); i++) {
                    // A document lacking an order field gives null here, so the comparison throws,
                    // whereas Firestore leaves such documents out of an ordered query.
                    Comparable<Object> v1 = (Comparable<Object>) d1.get(orderFields.get(i));
                    Object v2 = d2.get(orderFields.get(i));
                    int result = v1.compareTo(v2);
                    if (result != 0) {
                        return orderDirections.get(i) == Direction.ASCENDING ? result : -result;
                    }
                }
                return 0;
            }
        });
        return documents.subList(0, (int) Math.min(limit, documents.size()));
    }

    static class Registration {
        final Query query;
        final EventListener<QuerySnapshot> listener;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
