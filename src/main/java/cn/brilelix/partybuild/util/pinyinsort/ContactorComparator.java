package cn.brilelix.partybuild.util.pinyinsort;

/**
 * Contactor 实现 IContactor，排序同 IComparator
 */
public class ContactorComparator extends IComparator {
}
