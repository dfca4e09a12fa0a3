// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview): a one-level picker shown as a list dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    public void setPicker(List<T> options1Items) {
        items = options1Items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        // Each item is cast to IPickerViewData, so any other item throws here, whereas the
        // library's picker shows other items by their toString() text.
        for (int i = 0; i < labels.length; i++) labels[i] = ((IPickerViewData) items.get(i)).getPickerViewText();
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
            }
        }).setNegativeButton("取消", null).show();
    }
}
