/*
 * Lets an item supply the string it is sorted or grouped by.
 */
package cn.brilelix.partybuild.util.pinyinsort;

/**
 * Function: 排序标识
 */

public interface IContactor  {
    String getSortLetters();
}
