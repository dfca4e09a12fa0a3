/*
 * Declares getter and setter pairs for a record that links a party member, a party organization
 * and accredited enterprises with weekly and yearly guide figures. Counts are ints and finish
 * rates are Strings. Nothing in this contract derives a rate from its counts or keeps the two in
 * step.
 */
package io.realm;

public interface InstrCompanyRealmProxyInterface {
    public String realmGet$accreditDate();
    public void realmSet$accreditDate(String value);
    public String realmGet$accreditEnterpriseId();
    public void realmSet$accreditEnterpriseId(String value);
    public String realmGet$accreditEnterpriseList();
    public void realmSet$accreditEnterpriseList(String value);
    public String realmGet$accreditEnterpriseName();
    public void realmSet$accreditEnterpriseName(String value);
    public String realmGet$guideInfoId();
    public void realmSet$guideInfoId(String value);
    /**
     * id is the only int key. guideInfoId and accreditEnterpriseId are Strings, so they compare as
     * text rather than by number.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$instrucator();
    public void realmSet$instrucator(String value);
    /**
     * Weekly figures are effect and should counts plus a rate string. The yearly set adds a plain
     * objectYearGuides count that has no weekly counterpart.
     */
    public int realmGet$objectWeekEffectGuides();
    public void realmSet$objectWeekEffectGuides(int value);
    public String realmGet$objectWeekFinishRate();
    public void realmSet$objectWeekFinishRate(String value);
    public int realmGet$objectWeekShouldGuides();
    public void realmSet$objectWeekShouldGuides(int value);
    public int realmGet$objectYearEffectGuides();
    public void realmSet$objectYearEffectGuides(int value);
    public String realmGet$objectYearFinishRate();
    public void realmSet$objectYearFinishRate(String value);
    public int realmGet$objectYearGuides();
    public void realmSet$objectYearGuides(int value);
    public int realmGet$objectYearShouldGuides();
    public void realmSet$objectYearShouldGuides(int value);
    /**
     * organizationChart and accreditEnterpriseList are held as single Strings, and this contract
     * gives them no further structure.
     */
    public String realmGet$organizationChart();
    public void realmSet$organizationChart(String value);
    public int realmGet$partyMemberId();
    public void realmSet$partyMemberId(int value);
    public String realmGet$partyMemberName();
    public void realmSet$partyMemberName(String value);
    public int realmGet$partyOrganId();
    public void realmSet$partyOrganId(int value);
    public String realmGet$partyOrganName();
    public void realmSet$partyOrganName(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$sortLetters();
    public void realmSet$sortLetters(String value);
}
