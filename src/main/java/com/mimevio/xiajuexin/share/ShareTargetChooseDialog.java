/*
 * Bottom dialog that offers two share targets. Each click handler picks a base link by inputType,
 * appends inputID, sends the link with the decision to ShareToWx.shareURL as SESSION or MOMENTS,
 * and dismisses the dialog. The state lives in static fields written by instance(), so the latest
 * instance() call sets the values that every dialog of this class reads.
 */
package com.mimevio.xiajuexin.share;

import android.widget.Toast;

import butterknife.OnClick;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.share.wechat.ShareToWx;
import com.mimevio.xiajuexin.widgets.BottemAppearDialogFragment;

public class ShareTargetChooseDialog extends BottemAppearDialogFragment {
    /**
     * These static fields are written through the object in instance() but shared by all
     * instances.
     */
    public static String inputID;//链接id
    public static InputType inputType;//类型
    public static DecisionDetailModel targetDecision;//传过来的决策数据
    /**
     * The id is appended directly to these prefixes, which is why each ends with a slash.
     */
    public final String shareDecisionURL = "http://h5.sharehost.example/item/";
    public final String shareDiaryURL = "http://h5.sharehost.example/diary/";

    public enum InputType {
        //分享内容类型，区别是决策还是日记
        DECISION, DIARY
    }


    public static ShareTargetChooseDialog instance(DecisionDetailModel decision, InputType inputType) {
        ShareTargetChooseDialog dialog = new ShareTargetChooseDialog();
        // inputID is always the decision's id, so a DIARY link also ends with that id.
        dialog.inputID = decision.getDecision().getDecision_id();
        dialog.inputType = inputType;
        dialog.targetDecision = decision;
        return dialog;
    }

    @OnClick(R.id.wechart)
    public void wechart() {
        String tmpURL = "";
        // InputType has two values, so the final else runs only when inputType is null: a toast is
        // shown, nothing is shared and the dialog stays open.
        if (inputType == InputType.DECISION) {
            tmpURL = shareDecisionURL + inputID;
        } else if (inputType == InputType.DIARY) {
            tmpURL = shareDiaryURL + inputID;
        } else {
            Toast.makeText(getContext(), "分享链接为空!", Toast.LENGTH_LONG).show();            return;
        }
        //目前分享日记与决策均调用URL
        ShareToWx.shareURL(getContext(), targetDecision, tmpURL, ShareToWx.ShareType.SESSION);
        dismiss();
    }

    @OnClick(R.id.wxcircle)
    public void wxcircle() {
        String tmpURL = "";
        if (inputType == InputType.DECISION) {
            tmpURL = shareDecisionURL + inputID;
        } else if (inputType == InputType.DIARY) {
            tmpURL = shareDiaryURL + inputID;
        } else {
            Toast.makeText(getContext(), "分享链接为空!", Toast.LENGTH_LONG).show();            return;
        }
        //目前分享日记与决策均调用URL
        ShareToWx.shareURL(getContext(), targetDecision, tmpURL, ShareToWx.ShareType.MOMENTS);
        dismiss();
    }

    @Override
    public int getDialogLayout() {
        return R.layout.dialog_share_target_choose;
    }

}
