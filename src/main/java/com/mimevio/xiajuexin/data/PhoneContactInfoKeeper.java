/*
 * Shared cache of phone contacts. loadData keeps one listener and starts a PhoneContactTask with
 * this object as its callback. This object forwards progress, completion and cancel to the
 * listener, storing the list and marking it loaded only on completion.
 */
package com.mimevio.xiajuexin.data;

import android.content.Context;

import com.mimevio.xiajuexin.data.task.PhoneContactTask;
import com.mimevio.xiajuexin.listener.PhoneContactProgressListener;
import com.mimevio.xiajuexin.model.PhoneContactModel;

import java.util.List;

public class PhoneContactInfoKeeper implements PhoneContactProgressListener {
    private static PhoneContactInfoKeeper instance;
    private boolean isLoad = false;
    private PhoneContactTask task;
    private List<PhoneContactModel> listData;
    private PhoneContactProgressListener listener;

    protected PhoneContactInfoKeeper() {
    }

    public static PhoneContactInfoKeeper getInstance() {
        if (instance == null) {
            instance = new PhoneContactInfoKeeper();
        }
        return instance;
    }

    public boolean isLoaded() {
        return this.isLoad;
    }

    public List<PhoneContactModel> getContact() {
        return this.listData;
    }

    public void loadData(Context context, PhoneContactProgressListener listener) {
        // A second loadData replaces the listener, so the earlier caller gets no more callbacks.
        this.listener = listener;
        task = new PhoneContactTask(context, this);
        task.execute();
    }

    @Override
    public void onNumberRead(String message) {
        this.listener.onNumberRead(message);
    }

    @Override
    public void onReadComplete(List<PhoneContactModel> list) {
        // Set before forwarding, so the listener already sees isLoaded true and getContact returns
        // the list. Until then getContact returns null.
        isLoad = true;
        listData = list;
        this.listener.onReadComplete(list);
    }

    @Override
    public void onCanceled() {
        // A cancel leaves isLoad and any earlier list unchanged.
        this.listener.onCanceled();
    }
}
