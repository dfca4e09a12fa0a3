/*
 * Declares the accessor contract for an article record, with one realmGet$/realmSet$ pair per
 * stored field of the kind Realm Java uses for model field access. Values pass only through these
 * calls. The interface holds no shared state and requires no call order beyond what an
 * implementation imposes.
 */
package io.realm;

/**
 * Sixteen fields: five int, one boolean, ten String. The int and boolean getters always return a
 * value and never null, because Java primitives cannot be null.
 */
public interface ArticleRealmObjectRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$img();
    public void realmSet$img(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$summary();
    public void realmSet$summary(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$readNums();
    public void realmSet$readNums(int value);
    public String realmGet$date();
    public void realmSet$date(String value);
    public String realmGet$classify();
    public void realmSet$classify(String value);
    public int realmGet$imgRes();
    public void realmSet$imgRes(int value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
    public int realmGet$loginType();
    public void realmSet$loginType(int value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public int realmGet$columnId();
    public void realmSet$columnId(int value);
}
