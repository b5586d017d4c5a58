/*
 * Supplies rows for a list of phone contacts, each showing a name, a number and a checkbox image.
 * getView reuses rows through a ViewHolder kept in the row's tag. The mark reads each contact's
 * own isChosen flag, so whoever toggles that flag must call notifyDataSetChanged to redraw.
 */
package com.mimevio.xiajuexin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.model.PhoneContactModel;

import java.util.List;

/**
 * 手机联系人多选列表：name, number and a mark that follows each contact's isChosen flag.
 */
public class ContactAdapter extends BaseAdapter {
    private List<PhoneContactModel> list;
    private LayoutInflater inflater;

    public ContactAdapter(Context context, List<PhoneContactModel> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public PhoneContactModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a contact when the list is
        // reordered.
        return position;
    }

    private class ViewHolder {
        TextView name;
        TextView phone;
        ImageView check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder, so views are found by id only once per
        // inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_contact, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.item_contact_name);
            holder.phone = (TextView) convertView.findViewById(R.id.item_contact_phone);
            holder.check = (ImageView) convertView.findViewById(R.id.item_contact_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneContactModel contact = getItem(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        // The image is set on every call, because a recycled row still shows the previous
        // contact's mark.
        holder.check.setImageResource(contact.isChosen() ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        return convertView;
    }
}
