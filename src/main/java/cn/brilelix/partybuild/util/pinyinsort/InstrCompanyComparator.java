/*
 * Sorts instructor companies by their sort letters with the same helper as IComparator, so "#"
 * entries land last.
 */
package cn.brilelix.partybuild.util.pinyinsort;

import java.util.Comparator;

import cn.brilelix.partybuild.data.instructor.InstrCompany;

public class InstrCompanyComparator implements Comparator<InstrCompany> {

    @Override
    public int compare(InstrCompany o1, InstrCompany o2) {
        return IComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
