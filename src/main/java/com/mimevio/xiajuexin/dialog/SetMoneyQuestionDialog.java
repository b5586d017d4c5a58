/*
 * Help dialog answering one of four questions about the deposit. The constructor inflates the
 * layout, binds the views, and fills the title, image and text for the given question number. The
 * confirm button only dismisses the dialog.
 */
package com.mimevio.xiajuexin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevio.xiajuexin.R;

public class SetMoneyQuestionDialog extends Dialog {

    private ImageView qusetionImage;
    private TextView questionConfirm;
    private TextView questionTitle;
    private TextView questionContent;

    public SetMoneyQuestionDialog(Context context, int questionNum) {
        super(context, R.style.Xiajuexin_Dialog);
        setContentView(R.layout.dialog_setmoney_question);
        setCanceledOnTouchOutside(true);
        // Views are bound right after setContentView, since findViewById needs the layout and
        // setView needs the bound views.
        intiView();
        setView(questionNum);
    }

    /**
     * Adds nothing to Dialog.onCreate; all setup is done in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void intiView() {
        questionTitle = (TextView) findViewById(R.id.dialog_setmoney_question_title);
        qusetionImage = (ImageView) findViewById(R.id.dialog_setmoney_question_image);
        questionContent = (TextView) findViewById(R.id.dialog_setmoney_question_content);
        questionConfirm = (TextView) findViewById(R.id.dialog_setmoney_question_comfirm);
        // Closing is the button's only action; touching outside the dialog also cancels it.
        questionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Numbers 1 to 4 pick, in turn, why a deposit is taken, how to get it back, what happens
     * without a check-in, and how to earn rewards. Any other number leaves the views as the layout
     * defines them.
     */
    private void setView(int num){
        switch (num){
            case 1:
                questionTitle.setText("为什么要押钱?");
                qusetionImage.setImageResource(R.drawable.setmoney_q1_dialog);
                questionContent.setText("今天的押金，之后会为你带来数天的坚持不懈。");
                break;
            case 2:
                questionTitle.setText("如何取回我押的钱?");
                qusetionImage.setImageResource(R.drawable.setmoney_q2_dialog);
                questionContent.setText("打卡即可领会押金，并通过微信零钱立即发放。");
                break;
            case 3:
                questionTitle.setText("如果没打卡会怎样?");
                qusetionImage.setImageResource(R.drawable.setmoney_q3_dialog);
                questionContent.setText("如果没有打卡，系统将回收当日押金，奖励其他坚持打卡的人。");
                break;
            case 4:
                questionTitle.setText("如何赚奖励?");
                qusetionImage.setImageResource(R.drawable.setmoney_q4_dialog);
                questionContent.setText("活动期间，押钱下决心即可赚取奖励，成功下一个满足要求的决心之后，通过微信零钱发放奖金。");
                break;
        }
    }
}
