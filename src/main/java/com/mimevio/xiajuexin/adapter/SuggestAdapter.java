/*
 * Lists suggested decisions, each with its name and how many people are keeping it. Tapping a row
 * opens the decision detail screen, sets the decision keeper's type to XIAJUEXIN, and passes the
 * tapped name along.
 */
package com.mimevio.xiajuexin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.model.SuggestModel;
import com.mimevio.xiajuexin.util.IntentBuilder;

import java.util.List;

public class SuggestAdapter extends ArrayAdapter{


    public SuggestAdapter(Context context, int resource, List<SuggestModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SuggestModel suggest = (SuggestModel) getItem(position);
        // A fresh row is inflated on every call; convertView is never reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_change_suggest, null);
        RelativeLayout rlSuggestContainer = (RelativeLayout) view.findViewById(R.id.item_suggest_container);
        final TextView decisionName = (TextView) view.findViewById(R.id.item_suggest_name);
        TextView decisionCount = (TextView) view.findViewById(R.id.item_suggest_tag);
        decisionName.setText(suggest.getName());
        decisionCount.setText("已有" + suggest.getCount()+"人坚持");

        rlSuggestContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.toMakeDetermineDetail(getContext());
                MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                // Android requires this flag to start an activity from a context that is not an
                // Activity, which getContext() may be here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The decision_name extra is added only when the row's name text is non-empty.
                if(!decisionName.getText().equals("")){
                    intent.putExtra("decision_name",decisionName.getText());
                }
                getContext().startActivity(intent);
            }
        });

        return view;
    }
}
