// Stand-in for com.google.firebase.database.DatabaseError: the in-process database never fails,
// so none is ever made; listeners only name the type.
package com.google.firebase.database;

public class DatabaseError {
}
