/*
 * Supplies rows for a list of friends, each with an avatar, a display name and a checkbox image.
 * getView reuses rows through a ViewHolder kept in the row's tag and reads the UserModel inside
 * each FriendModel. It draws the checkbox as on when isChosen finds that user's id among
 * MakeDecisionInfoKeeper's supervisors, so the marks show the keeper's current state at the moment
 * each row is drawn.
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
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.FriendModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.List;

/**
 * 选择监督人时的好友列表。A friend already among the chosen supervisors in MakeDecisionInfoKeeper
 * shows a checked mark; callers call notifyDataSetChanged after changing that list.
 */
public class ChooseFriendAdapter extends BaseAdapter {
    private Context context;
    private List<FriendModel> list;
    private LayoutInflater inflater;

    public ChooseFriendAdapter(Context context, List<FriendModel> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public FriendModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    private class ViewHolder {
        AvatarView avatar;
        TextView name;
        ImageView check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false; the list attaches the returned row itself, while
            // parent still supplies the layout params.
            convertView = inflater.inflate(R.layout.item_choose_friend, parent, false);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.item_choose_friend_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_choose_friend_name);
            holder.check = (ImageView) convertView.findViewById(R.id.item_choose_friend_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserModel friend = getItem(position).getFriendinfo();
        // 40dp, the avatar's size in the row.
        int size = DipToPx.dip2px(context, 40);
        holder.avatar.setType(AvatarView.SMALL).setTargetSize(size, size)
                .setSource(friend.getHead_pic(), friend.getShowname());
        holder.name.setText(friend.getShowname());
        holder.check.setImageResource(isChosen(friend) ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        return convertView;
    }

    /**
     * Scans the whole supervisor list for every row drawn, so drawing cost grows with the number
     * of chosen supervisors.
     */
    private boolean isChosen(UserModel friend) {
        for (SupervisorModel model : MakeDecisionInfoKeeper.getInstance().getSupervisors()) {
            // Checking the friend's id first means a friend without an id is never shown as
            // chosen, even if a supervisor also has a null id.
            if (friend.getUserid() != null && friend.getUserid().equals(model.getUserid())) {
                return true;
            }
        }
        return false;
    }
}
