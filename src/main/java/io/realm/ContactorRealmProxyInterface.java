/*
 * Declares getter and setter pairs for a contact record's ten fields, covering phone and address,
 * visit figures, a party member and a visit object (each an int id plus a name), and sort letters.
 */
package io.realm;

public interface ContactorRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$visits();
    public void realmSet$visits(int value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    /**
     * isCompleted is an int, not a boolean, so callers test it as a number rather than as a true
     * or false flag.
     */
    public int realmGet$isCompleted();
    public void realmSet$isCompleted(int value);
    public int realmGet$partyMemberId();
    public void realmSet$partyMemberId(int value);
    public String realmGet$partyMemberName();
    public void realmSet$partyMemberName(String value);
    public int realmGet$visitObjectId();
    public void realmSet$visitObjectId(int value);
    public String realmGet$visitObjectName();
    public void realmSet$visitObjectName(String value);
    public String realmGet$sortLetters();
    public void realmSet$sortLetters(String value);
}
