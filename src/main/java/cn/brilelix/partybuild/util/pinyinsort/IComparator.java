/*
 * Compares sort-letter strings so that "#" sorts after everything else. The static helper is
 * package-visible so other comparators here share the same rule.
 */
package cn.brilelix.partybuild.util.pinyinsort;

import java.util.Comparator;

/**
 * 按 sortLetters 排序，"#" 排在最后
 */
public class IComparator implements Comparator<IContactor> {

    @Override
    public int compare(IContactor o1, IContactor o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String a, String b) {
        boolean aSharp = "#".equals(a), bSharp = "#".equals(b);
        if (aSharp != bSharp) return aSharp ? 1 : -1;
        // Otherwise the order is plain string order. String.valueOf turns a null into the text
        // "null", so null letters are compared instead of throwing.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
