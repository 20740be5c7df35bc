// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common). The code never calls it:
// FirebaseHelper only checks that this class exists before using Firebase Analytics and Messaging.
package com.google.firebase;

public final class FirebaseApp {
    private FirebaseApp() {
    }
}
