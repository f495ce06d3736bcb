/*
 * Backs the app's spinners with a list of strings. Both the closed view and the drop-down rows
 * come from one row builder that only changes the layout, each showing the entry at its position.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain string adapter for the app's spinners (amounts, years, areas, languages):
 * one text row per entry, in the order the entries were added.
 */
public class MoneyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Public and changed in place; callers must call notifyDataSetChanged after editing it on a
     * shown spinner.
     */
    public List<String> items = new ArrayList<String>();

    public MoneyAdapter(Context context) {
        this.context = context;
    }

    public void add(String item) {
        items.add(item);
    }

    /**
     * Same effect as add.
     */
    public void addItem(String item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The standard Android spinner layouts both contain android.R.id.text1, which row fills.
        return row(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View row(int position, View convertView, ViewGroup parent, int layout) {
        View view = convertView;
        // A recycled row is reused as given, so it must come from the same layout.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(items.get(position));
        return view;
    }
}
