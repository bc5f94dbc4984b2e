/*
 * Stand-in for com.google.firebase.appindexing.Action (Firebase App Indexing is not served): a user action on a
 * screen of the app, its name and the app URL of the screen.
 */
package com.google.firebase.appindexing;

public class Action {

    public final String type;
    public final String name;
    public final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
