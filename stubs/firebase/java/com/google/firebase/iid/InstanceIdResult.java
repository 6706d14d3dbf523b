/*
 * Stand-in for Firebase Instance ID's result type (see FirebaseInstanceId): the push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Firebase's result also has getId(); this one has only the token.
     */
    String getToken();
}
