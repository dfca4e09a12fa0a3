/*
 * A problem-category dictionary item for the pickerview library. getPickerViewText returns text as
 * the shown label, and getValue returns the code.
 */
package cn.brilelix.partybuild.data.contactor;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 问题类别字典项 {text, value}
 */
public class QuestionBean implements IPickerViewData {
    private String text;
    private String value;

    public String getValue() { return value; }

    public String getPickerViewText() { return text; }
}
