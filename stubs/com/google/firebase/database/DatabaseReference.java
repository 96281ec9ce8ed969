// Stand-in for com.google.firebase:firebase-database, which no registry here serves.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** A child by name, or by a path such as "a/b". */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public String getKey() {
        return key();
    }

    /** A String, number, boolean or map; null removes the node. */
    public void setValue(Object value) {
        // Returns no Task, unlike Firebase, and an object that is not a map is stored as it is,
        // not read through its getters.
        database.set(path, value);
    }

    public void removeValue() {
        setValue(null);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }
}
