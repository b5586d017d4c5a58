/*
 * Supplies contact suggestions for an auto-complete field. The Filter scans the full contact list
 * on a worker thread, and its results replace the adapter's matches, which back getCount, getItem
 * and getView. When nothing matches, one placeholder entry carrying the typed text is shown
 * instead. Choosing any entry puts its phone string into the field.
 */
package com.mimevio.xiajuexin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人自动补全适配器。
 */
public class AutoCompleteContactAdapter extends BaseAdapter implements Filterable {
    /**
     * Full contact list that the filter searches; nothing in this adapter changes it.
     */
    private List<PhoneContactModel> list;
    /**
     * Entries currently shown. It starts empty, so nothing is listed until the first filter pass
     * publishes its results.
     */
    private List<PhoneContactModel> matches;
    private Context context;
    private ContactFilter filter;
    private LayoutInflater inflater;

    public AutoCompleteContactAdapter(Context context, List<PhoneContactModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        matches = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView phone;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag, so recycled rows skip the findViewById lookups
        // and only rebind the two texts.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_auto_comp_phone, null);
            holder.phone = (TextView) convertView
                    .findViewById(R.id.item_auto_comp_phone_number);
            holder.name = (TextView) convertView
                    .findViewById(R.id.item_auto_comp_phone_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(((PhoneContactModel) getItem(position)).getName());
        holder.phone.setText(((PhoneContactModel) getItem(position)).getPhone());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on the first call and then reused, so every later call returns the same
        // filter instance.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    private class ContactFilter extends Filter {

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The phone, not the name, is what the text field receives when a suggestion is
            // picked.
            return ((PhoneContactModel) resultValue).getPhone();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                ArrayList<PhoneContactModel> suggestions = new ArrayList<>();
                // A contact is kept if its phone contains the typed text, otherwise if its name
                // does; the else-if adds each contact at most once. Example: typing 138 keeps any
                // contact whose phone contains 138, whatever its name.
                for (PhoneContactModel contact : list) {

                    if (contact.getPhone().contains(constraint.toString())) {
                        suggestions.add(contact);
                    } else if (contact.getName().contains(constraint.toString())) {
                        suggestions.add(contact);

                    }

                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields results whose values are null, which publishResults
                // turns into the placeholder entry with empty text.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The old matches are cleared first, so the placeholder is the
            // only entry when the search found nothing.
            matches.clear();
            ArrayList<PhoneContactModel> searchList = (ArrayList<PhoneContactModel>) results.values;
            if (searchList == null || searchList.isEmpty()){
                matches.add(new PhoneContactModel("添加", StringUtils.isEmpty(constraint)?"":constraint.toString()));
            } else {
                // Non-empty results are used directly as the new matches list rather than copied
                // into it.
                matches = searchList;
            }
            notifyDataSetChanged();
        }

    }

}
