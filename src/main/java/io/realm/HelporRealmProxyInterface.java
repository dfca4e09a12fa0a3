/*
 * Declares getter and setter pairs for twelve fields: help counts and year, a party member and a
 * help object (each an int id plus a name), a status, linked ids, sort letters and a completion
 * value.
 */
package io.realm;

public interface HelporRealmProxyInterface {
    public int realmGet$helpCount();
    public void realmSet$helpCount(int value);
    public int realmGet$helps();
    public void realmSet$helps(int value);
    public String realmGet$helpYear();
    public void realmSet$helpYear(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$sortLetters();
    public void realmSet$sortLetters(String value);
    public int realmGet$partyMemberId();
    public void realmSet$partyMemberId(int value);
    public String realmGet$partyMemberName();
    public void realmSet$partyMemberName(String value);
    /**
     * recordStatus and parentLinkIds are plain Strings, so the contract gives any content inside
     * them no further structure.
     */
    public String realmGet$recordStatus();
    public void realmSet$recordStatus(String value);
    public int realmGet$helpObjectId();
    public void realmSet$helpObjectId(int value);
    public String realmGet$helpObjectName();
    public void realmSet$helpObjectName(String value);
    public String realmGet$parentLinkIds();
    public void realmSet$parentLinkIds(String value);
    /**
     * isCompleted is an int here, as in the contact interface.
     */
    public int realmGet$isCompleted();
    public void realmSet$isCompleted(int value);
}
