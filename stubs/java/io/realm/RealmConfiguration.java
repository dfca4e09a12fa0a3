// Stand-in for Realm's RealmConfiguration (io.realm); the in-memory store needs no settings.
package io.realm;

public class RealmConfiguration {
    private RealmConfiguration() {
    }

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
