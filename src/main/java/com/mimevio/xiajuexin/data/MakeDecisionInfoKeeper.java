/*
 * Holds, as one shared instance, the draft of a decision being set up: its kind, name, time,
 * money, reminder, week, tips, privacy, payment way and chosen supervisors. getInstance creates it
 * on first use, and releaseInstance discards it so the next getInstance starts from the defaults.
 * getSupervisorsString and getContactString build comma-separated id and phone lists for new
 * picks. Before building them, they delete every already-attached entry from the stored lists, so
 * the list getters return the filtered lists afterwards.
 */
package com.mimevio.xiajuexin.data;

import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.model.SupervisorModel;
import com.mimevio.xiajuexin.model.TipsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MakeDecisionInfoKeeper {
    private static MakeDecisionInfoKeeper instance;

    /**
     * Values for type, which defaults to XIAJUEXIN (1).
     */
    public static final int XIAJUEXIN = 1;
    public static final int GULI = 2;
    public static final int EXTEND = 3;

    private int type = XIAJUEXIN;
    private String continuous_last_decision_id = "";

    private String name;
    private String time;
    private String money;
    private String remind;
    private String remind_freq;
    private String superviser_follow;

    private String superviser_wechat;
    private String superviser_cellphone;

    private String week;
    private List<TipsModel> moneys;

    private int isPublic;
    private String privacy;
    private String pay_type;

    private String sms_name;

    private String body;

    private List<SupervisorModel> supervisors = new ArrayList<>();
    private List<SupervisorModel> supervisorsAlready = new ArrayList<>();
    private List<PhoneContactModel> contactSupervisors = new ArrayList<>();
    private List<PhoneContactModel> contactSupervisorsAlready = new ArrayList<>();
    private String earliest_zhiyi_time;

    /**
     * Synchronized so that two threads calling at once cannot each build an instance.
     */
    public static synchronized MakeDecisionInfoKeeper getInstance() {
        if (instance == null) {
            instance = new MakeDecisionInfoKeeper();
        }
        return instance;
    }

    protected MakeDecisionInfoKeeper() {

    }

    /**
     * Anyone still holding the old instance keeps its data, and only later getInstance calls see a
     * fresh one.
     */
    public static void releaseInstance() {
        instance = null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLast_decision_id() {
        return this.continuous_last_decision_id;
    }

    public void setLast_decision_id(String ID) {
        this.continuous_last_decision_id = ID;
    }

    public String getRemind() {
        return this.remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getremindFreq() {
        return this.remind_freq;
    }

    public void setremindFreq(String remindFreq) {
        this.remind_freq = remindFreq;
    }

    public String getWeek() {
        return this.week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<TipsModel> getMoneys() {
        return this.moneys;
    }

    public void setMoneys(List<TipsModel> moneys) {
        this.moneys = moneys;
    }

    /**
     * Returns the stored int as it is, not a boolean.
     */
    public int isPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public String getPrivacy() {
        return this.privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) { this.time = time; }

    public String getMoney() {
        return this.money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public List<SupervisorModel> getSupervisors() {
        return this.supervisors;
    }

    /**
     * Example: already-attached ids "7", picked ids "5","7","9". The 7 is deleted from
     * supervisors, the loop builds "5,9," and the trim gives "5,9". An empty result gives "".
     */
    public String getSupervisorsString() {
        String content = "";

        // drop supervisors that are already attached
        for (SupervisorModel supervisorAlreadyModel : supervisorsAlready) {
            // A fresh iterator for each attached supervisor removes every picked entry with that
            // id, duplicates included. The stored list must therefore allow removal.
            Iterator<SupervisorModel> iterator = supervisors.iterator();
            while (iterator.hasNext()) {
                // The attached model's id is the receiver of equals, so it must be non-null.
                if (supervisorAlreadyModel.getUserid().equals(iterator.next().getUserid())) {
                    iterator.remove();
                }
            }
        }

        for (SupervisorModel supervisorModel : supervisors) {
            content += supervisorModel.getUserid() + ",";
        }

        // Strips the single trailing comma left by the loop.
        if (content.endsWith(",")){
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }

    /**
     * Keeps the caller's list itself, so later filtering removes entries from that same list.
     */
    public void setSupervisors(List<SupervisorModel> supervisors) {
        this.supervisors = supervisors;
    }

    public List<PhoneContactModel> getContactSupervisorsAlready() {
        return contactSupervisorsAlready;
    }

    public void setContactSupervisorsAlready(List<PhoneContactModel> contactSupervisorsAlready) {
        this.contactSupervisorsAlready = contactSupervisorsAlready;
    }

    public List<PhoneContactModel> getContactSupervisors() {
        return contactSupervisors;
    }

    public void setContactSupervisors(List<PhoneContactModel> contactSupervisors) {
        this.contactSupervisors = contactSupervisors;
    }

    /**
     * Two passes drop picked contacts whose phone matches an attached supervisor's cellphone, then
     * those matching an already-attached contact. Example: picks A,B,C, supervisor cellphone B,
     * attached contact C, gives "A".
     */
    public String getContactString() {
        String content = "";

        // drop contacts whose phone already belongs to an attached supervisor or contact
        for (SupervisorModel supervisorModel : supervisorsAlready) {
            Iterator<PhoneContactModel> iterator = contactSupervisors.iterator();
            while (iterator.hasNext()) {
                // The attached supervisor's cellphone is the receiver, so it must be non-null.
                if (supervisorModel.getCellphone().equals(iterator.next().getPhone())) {
                    iterator.remove();
                }
            }
        }

        for (PhoneContactModel phoneContactModelAlready : contactSupervisorsAlready) {
            Iterator<PhoneContactModel> iterator = contactSupervisors.iterator();
            while (iterator.hasNext()) {
                if (phoneContactModelAlready.getPhone().equals(iterator.next().getPhone())) {
                    iterator.remove();
                }
            }
        }

        for (PhoneContactModel phoneContactModel : contactSupervisors) {
            content += phoneContactModel.getPhone() + ",";
        }

        if (content.endsWith(",")){
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }

    public String getPayWay() {
        return this.pay_type;
    }

    public void setPayWay(String payWay) {
        this.pay_type = payWay;
    }

    public List<SupervisorModel> getSupervisorsAlready() {
        return supervisorsAlready;
    }

    public void setSupervisorsAlready(List<SupervisorModel> supervisorsAlready) {
        this.supervisorsAlready = supervisorsAlready;
    }
}
