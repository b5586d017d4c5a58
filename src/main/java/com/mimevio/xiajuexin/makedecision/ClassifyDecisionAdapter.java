/*
 * Shows each DecisionBasicModel as a row with its image, name and the number of people who stick
 * with it. A tap on a row sets the shared MakeDecisionInfoKeeper type to XIAJUEXIN and opens the
 * screen built by IntentBuilder.toMakeDetermineDetail, passing the shown name as the extra
 * "decision_name" when it is not empty.
 */
package com.mimevio.xiajuexin.makedecision;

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
import com.mimevio.xiajuexin.model.DecisionBasicModel;
import com.mimevio.xiajuexin.util.IntentBuilder;
import com.mimevio.xiajuexin.widgets.WebImageView;

import java.util.List;

public class ClassifyDecisionAdapter extends ArrayAdapter {


    public ClassifyDecisionAdapter(Context context, int resource, List<DecisionBasicModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The items are taken to be DecisionBasicModel, the element type the constructor accepts.
        final DecisionBasicModel classifyDecision = (DecisionBasicModel) getItem(position);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_change_classify, null);
        RelativeLayout container = (RelativeLayout) v.findViewById(R.id.item_change_classify_container);
        WebImageView decisionImage = ((WebImageView) v.findViewById(R.id.item_classify_img));
        final TextView decisionName = ((TextView) v.findViewById(R.id.item_classify_name));
        TextView decisionCount = ((TextView) v.findViewById(R.id.item_classify_tag));
        decisionImage.setType(WebImageView.BIG).setSource(classifyDecision.getImg(), classifyDecision.getName());
        decisionName.setText(classifyDecision.getName());
        decisionCount.setText("已有" + classifyDecision.getCount() + "人坚持");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.toMakeDetermineDetail(getContext());
                // The type is stored in the shared keeper before the next screen starts.
                MakeDecisionInfoKeeper.getInstance().setType(MakeDecisionInfoKeeper.XIAJUEXIN);
                // The adapter starts the activity from its own Context, which need not be an
                // Activity; Android requires this flag in that case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The name is read from the row's TextView, and an empty one adds no extra.
                if (!decisionName.getText().equals("")) {
                    intent.putExtra("decision_name", decisionName.getText());
                }
                getContext().startActivity(intent);
            }
        });

        return v;
    }
}
