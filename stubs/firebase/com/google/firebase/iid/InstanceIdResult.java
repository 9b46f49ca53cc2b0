// Stand-in for the push service's instance-id result (com.google.firebase:firebase-iid), which needs
// Google's push servers that can't be reached here. See README, "Stand-ins".
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
