/*
 * Spinner that shows text labels while selecting typed values: setup installs an adapter over two
 * parallel arrays, where each label names the item at the same position, and getSelectedItem
 * returns the item rather than the label. The closed view and the drop-down rows are built from
 * the same single-TextView layout.
 */
package cn.sydazo.columbus.main.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sydazo.columbus.R;

public class StandardSpinner<T> extends Spinner {

    public StandardSpinner(Context context) {
        super(context);
    }

    public StandardSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(String[] labels, T[] items) {
        setAdapter(new LabelAdapter(labels, items));
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getSelectedItem() {
        // Requires setup to have run, since the adapter is cast to the label adapter and its items
        // are indexed.
        return (T) ((LabelAdapter) getAdapter()).getItem(getSelectedItemPosition());
    }

    private class LabelAdapter extends BaseAdapter {

        private String[] labels;
        private T[] items;

        public LabelAdapter(String[] labels, T[] items) {
            this.labels = labels;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count comes from labels, so items must be at least as long; e.g. three labels
            // need three items.
            return labels.length;
        }

        @Override
        public T getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Recycled views are reused; the root of standard_spinner_item must be a TextView,
            // because it is cast to one.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                                           R.layout.standard_spinner_item, null);
                // A view inflated with a null parent has no layout params, so full-width,
                // wrap-content params are added for the list.
                if (convertView.getLayoutParams() == null) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                }
            }

            ((TextView) convertView).setText(labels[position]);

            return convertView;
        }

        /**
         * The closed view forces left, vertically centred text, while drop-down rows keep the
         * layout's own gravity.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                                           R.layout.standard_spinner_item, null);
                if (convertView.getLayoutParams() == null) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                }
            }

            ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL
                                                        | Gravity.LEFT);
            ((TextView) convertView).setText(labels[position]);

            return convertView;
        }

    }

}
