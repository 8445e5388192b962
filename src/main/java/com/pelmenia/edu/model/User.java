/*
 * Exposes only an int id, which BaseWebActivity copies into userId.
 */
package com.pelmenia.edu.model;

public class User {
    private int id;

    public int getId() { return id; }
}
