// Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview.model): an item's display text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
