// Stand-in for the Firebase Remote Config SDK, which the registry does not serve: one value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {

    boolean asBoolean();

    String asString();

    long asLong();
}
