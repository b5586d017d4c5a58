/*
 * Lists the loaded phone contacts with a chosen flag, seeded from the contact supervisors already
 * stored in MakeDecisionInfoKeeper. Taps toggle flags within the slots that remain, and the right
 * top-bar button replaces the stored contact list with the flagged contacts, posts
 * ContactChooseEvent and closes; the left button closes without saving.
 */
package com.mimevio.xiajuexin.makedecision;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.adapter.ContactAdapter;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.data.MakeDecisionInfoKeeper;
import com.mimevio.xiajuexin.data.PhoneContactInfoKeeper;
import com.mimevio.xiajuexin.model.PhoneContactModel;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactActivity extends BaseActivity {

    private ListView list;
    private List<PhoneContactModel> contactList;
    private ContactAdapter adapter;
    // Number of supervisors that can still be chosen
    private int aviChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        super.onCreate(savedInstanceState);
        prepareData();
        initView();
        registerListener();
    }

    private void prepareData() {
        contactList = PhoneContactInfoKeeper.getInstance().getContact();
        for (PhoneContactModel model : contactList) {
            // Every flag is reset and then set only for phones already stored, so the screen opens
            // on the saved choice.
            model.setIsChosen(false);
            for (PhoneContactModel chosen : MakeDecisionInfoKeeper.getInstance().getContactSupervisors()) {
                if (model.getPhone().equals(chosen.getPhone())) {
                    model.setIsChosen(true);
                    break;
                }
            }
        }
        // Counts friends and stored contacts together: with 3 friends and 2 contacts, 10 - 3 - 2
        // leaves 5; unticking a stored contact later gives its slot back.
        aviChosen = 10 - MakeDecisionInfoKeeper.getInstance().getSupervisors().size() - MakeDecisionInfoKeeper.getInstance().getContactSupervisors().size();
    }

    private void initView() {
        list = (ListView) findViewById(R.id.activity_contact_list);
        adapter = new ContactAdapter(this, contactList);
        list.setAdapter(adapter);
    }

    private void registerListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unticking frees a slot and ticking takes one; with 0 slots, ticking goes to -1,
                // is undone to 0 and the flag stays off.
                if (contactList.get(position).isChosen()) {
                    aviChosen++;
                } else {
                    aviChosen--;
                }
                if (aviChosen < 0) {
                    aviChosen++;
                    showToast("您可以最多选择10个监督人");
                } else {
                    contactList.get(position).setIsChosen(!contactList.get(position).isChosen());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Clearing before refilling drops unticked contacts and keeps the order of the
                // contact list.
                MakeDecisionInfoKeeper.getInstance().getContactSupervisors().clear();
                for (PhoneContactModel model : contactList) {
                    if (model.isChosen()) {
                        MakeDecisionInfoKeeper.getInstance().getContactSupervisors().add(model);
                    }
                }
                // Posted before finish so ChooseFriendActivity rebuilds its chips from the new
                // list.
                EventBus.getDefault().post(new ContactChooseEvent());
                finish();
            }
        });
    }
}
