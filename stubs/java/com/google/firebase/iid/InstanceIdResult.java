/*
 * Stand-in for Firebase Cloud Messaging, whose served package needs Google Play services and
 * Google's push servers, which no machine here has.
 */
package com.google.firebase.iid;

/**
 * The device's instance id and the push token made for it.
 */
public class InstanceIdResult {

    private final String id;
    private final String token;

    InstanceIdResult(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
