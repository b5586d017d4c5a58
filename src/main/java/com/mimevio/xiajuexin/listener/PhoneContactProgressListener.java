/*
 * Callback for a contact read: it gets each number as it is read, then either the finished list of
 * contacts or a cancellation.
 */
package com.mimevio.xiajuexin.listener;

import com.mimevio.xiajuexin.model.PhoneContactModel;

import java.util.List;

public interface PhoneContactProgressListener {
    void onNumberRead(String number);
    void onReadComplete(List<PhoneContactModel> list);
    void onCanceled();
}
