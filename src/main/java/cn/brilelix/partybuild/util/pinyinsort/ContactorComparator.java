package cn.brilelix.partybuild.util.pinyinsort;

import java.util.Comparator;

import cn.brilelix.partybuild.data.contactor.Contactor;

public class ContactorComparator implements Comparator<Contactor> {

    @Override
    public int compare(Contactor o1, Contactor o2) {
        return IComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
