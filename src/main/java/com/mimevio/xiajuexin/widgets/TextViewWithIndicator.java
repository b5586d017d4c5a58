/*
 * Inflates a name label and an indicator label into this layout and exposes setters for the name
 * text and the indicator's visibility.
 */
package com.mimevio.xiajuexin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;

/**
 * 引导页带指示器的文字项
 */

public class TextViewWithIndicator extends LinearLayout{
    private TextView item_name;
    private TextView item_indicator;
    public TextViewWithIndicator(Context context,AttributeSet attr){
        super(context,attr);
        LayoutInflater.from(context).inflate(R.layout.item_decision_guide,TextViewWithIndicator.this);
        item_name=(TextView)findViewById(R.id.item_decision_guide_name);
        item_indicator=(TextView)findViewById(R.id.item_decision_guide_indicator);
    }

    public void setItem_name(String name) {
        item_name.setText(name);
    }

    /**
     * visibility is View.VISIBLE, INVISIBLE or GONE and is applied only to the indicator, not the
     * name.
     */
    public void setIindicatorVisible(int visibility) {
        item_indicator.setVisibility(visibility);
    }
}
