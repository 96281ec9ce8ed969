// Stand-in for com.google.firebase:firebase-database, which no registry here serves.
// The in-memory database never fails, so no error is ever handed to onCancelled.
package com.google.firebase.database;

/**
 * Empty in this stub; the Firebase class carries a code, message and details.
 */
public class DatabaseError {
}
