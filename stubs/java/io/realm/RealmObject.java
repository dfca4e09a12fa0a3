// Stand-in for Realm's RealmObject base class (io.realm); objects are plain Java objects here.
package io.realm;

/**
 * Empty in this stub, so Realm's instance methods such as isValid or deleteFromRealm are missing.
 */
public abstract class RealmObject implements RealmModel {
}
