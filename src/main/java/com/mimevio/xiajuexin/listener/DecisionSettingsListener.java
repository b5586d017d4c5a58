/*
 * Callback that receives a plan string, either alone or together with a number.
 */
package com.mimevio.xiajuexin.listener;

public interface DecisionSettingsListener {
    void getSettings(String strPlan);

    void getSettingsWithNum(String strPlan, int num);
}
