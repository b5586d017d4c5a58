/*
 * Shows a money history list in which each record gets an avatar, a name, a signed amount, an
 * action label and a split date and time. TYPE turns a record's type code into a constant whose
 * label fills the action column. The constant also decides whether the amount reads as received or
 * lost and whether the name is visible. setData feeds records in, and getView reads each one by
 * position. A record without user info is drawn with the owner passed to the constructor.
 */
package com.mimevio.xiajuexin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.model.TipsModel;
import com.mimevio.xiajuexin.model.UserModel;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.widgets.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class MoneyHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<TipsModel> dataList;
    private UserModel owner;

    /**
     * Maps the status codes "1" to "7" found in a record's type field to constants whose describe
     * text is shown in the action column.
     */
    public enum TYPE {
        FOREGIFT("1", "设立目标"),
        OVEWDUE("2", "当天未领钱"),
        GOT("3", "成功领钱"),
        ZHIYI("4", "质疑，分给监督人"),
        GIVEUP("5", "放弃目标"),
        DONATE("6", "打赏"),
        EXTEND("7", "延长目标");
        private String status;
        private String describe;

        TYPE(String status, String describe) {
            this.status = status;
            this.describe = describe;
        }

        /**
         * A null code falls back to FOREGIFT, while a code matching no constant returns null.
         * getView treats null as having no label and shows the amount as a loss. Example: "3"
         * returns GOT and "9" returns null.
         */
        public static TYPE getMoneyType(String code) {
            if (null != code) {
                for (TYPE s : TYPE.values()) {
                    if (code.equals(s.status)) return s;
                }
                return null;
            } else {
                return FOREGIFT;
            }
        }
    }

    public MoneyHistoryAdapter(Context context, UserModel user) {
        mContext = context;
        owner = user;
        dataList = new ArrayList<>();
    }

    /**
     * Null or empty batches are ignored. The first batch replaces the empty starting list and is
     * held as given; later batches are appended to it, so repeated calls grow the list.
     */
    public void setData(List<TipsModel> list) {
        if (null == list || list.size() == 0) return;
        if (dataList.size() == 0) {
            dataList = list;
            notifyDataSetChanged();
        } else {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public TipsModel getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder {
        AvatarView avatar;
        TextView name;
        TextView money;
        TextView action;
        TextView time;
        TextView date;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Each branch below sets every child view, so a recycled row never keeps values from its
        // previous item.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_history, viewGroup, false);
            holder = new ViewHolder();
            holder.avatar = (AvatarView) convertView.findViewById(R.id.item_money_history_avatar);
            holder.money = (TextView) convertView.findViewById(R.id.item_money_history_money);
            holder.name = (TextView) convertView.findViewById(R.id.item_money_history_name);
            holder.action = (TextView) convertView.findViewById(R.id.item_money_history_action);
            holder.time = (TextView) convertView.findViewById(R.id.item_money_history_time);
            holder.date = (TextView) convertView.findViewById(R.id.item_money_history_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TYPE type = TYPE.getMoneyType(dataList.get(i).getType());
        // Records with user info show that user, and records without it show the owner. In both
        // cases the avatar falls back to the WeChat head picture when the head picture is empty,
        // and to the WeChat nickname when the display name is empty.
        if (null != dataList.get(i).getUserinfo()) {
            String img = dataList.get(i).getUserinfo().getHead_pic();
            if (StringUtils.isEmpty(img)) img = dataList.get(i).getUserinfo().getWechatheadpic();
            String name = dataList.get(i).getUserinfo().getShowname();
            if (StringUtils.isEmpty(name)) name = dataList.get(i).getUserinfo().getWechatnickname();

            holder.avatar.setType(AvatarView.SMALL).setSource(img, name);
            // Unlike the avatar, the name label here uses the display name without the nickname
            // fallback.
            holder.name.setText(dataList.get(i).getUserinfo().getShowname());
        } else {
            String img = owner.getHead_pic();
            if (img.equals("")) img = owner.getWechatheadpic();
            String name = owner.getShowname();
            if (name.equals("")) name = owner.getWechatnickname();

            holder.avatar.setSource(img, name);
            holder.name.setText(name);
        }

        if (null != dataList.get(i).getMoney()) {
            // Only GOT and DONATE are shown as money received, using the money_receive format and
            // the c_2095f3 color. Every other type, including an unknown one, uses the money_lose
            // format and the c_f38d20 color.
            if (type == TYPE.GOT || type == TYPE.DONATE) {
                holder.money.setText(mContext.getString(R.string.money_receive, dataList.get(i).getMoney()));
                holder.money.setTextColor(mContext.getResources().getColor(R.color.c_2095f3));
            } else {
                holder.money.setText(mContext.getString(R.string.money_lose, dataList.get(i).getMoney()));
                holder.money.setTextColor(mContext.getResources().getColor(R.color.c_f38d20));
            }
            // The name is shown only for ZHIYI and DONATE records and is hidden for all other
            // types.
            if(type == TYPE.ZHIYI || type == TYPE.DONATE){
                holder.name.setVisibility(View.VISIBLE);
            }else{
                holder.name.setVisibility(View.GONE);
            }
            if (null != type && !StringUtils.isEmpty(type.describe)) {
                holder.action.setText(type.describe);
            } else {
                holder.action.setText("");
            }
        } else {
            // Without an amount the row shows no money or action text and hides the name.
            holder.money.setText("");
            holder.action.setText("");
            holder.name.setVisibility(View.GONE);
        }

        if (null != dataList.get(i).getAddtime()) {
            // addtime is expected as date and time separated by one whitespace character. Part 0
            // is shown as the date, part 1 as the time, empty when there is none.
            String[] arr = dataList.get(i).getAddtime().split("\\s");
            holder.time.setText(arr.length > 1 ? arr[1] : "");
            // split always yields at least one element, so arr[0] exists even for an empty
            // addtime.
            holder.date.setText(arr[0]);
        } else {
            holder.time.setText("");
            holder.date.setText("");
        }

        return convertView;
    }
}
