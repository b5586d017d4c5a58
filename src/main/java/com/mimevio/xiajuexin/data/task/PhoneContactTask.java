/*
 * Reads every phone-number row from the device contacts provider on a background thread and turns
 * each into a PhoneContactModel holding a name and a space-free number. doInBackground runs the
 * query and calls publishProgress after each kept row. onProgressUpdate then hands a "count/total"
 * string to the listener on the UI thread, and onPostExecute hands it the finished list. When the
 * listener is null, nothing is reported.
 */
package com.mimevio.xiajuexin.data.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.mimevio.xiajuexin.listener.PhoneContactProgressListener;
import com.mimevio.xiajuexin.model.PhoneContactModel;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactTask extends AsyncTask<Void, String, List<PhoneContactModel>> {

    private PhoneContactProgressListener listener;

    /**
     * Column names of the Phone data table: the contact's display name and, in data1, the phone
     * number. doInBackground looks both up again by these same names.
     */
    private static final String[] PROJECTION = {
            "display_name", "data1"
    };

    private Context context;

    public PhoneContactTask(Context context, PhoneContactProgressListener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Only the first value is read, since doInBackground publishes one string per call.
            listener.onNumberRead(values[0]);
        }
    }

    @Override
    protected void onPostExecute(List<PhoneContactModel> contactList) {
        super.onPostExecute(contactList);
        if (listener != null) {
            listener.onReadComplete(contactList);
        }
    }

    @Override
    protected List<PhoneContactModel> doInBackground(Void... params) {
        List<PhoneContactModel> contactList = new ArrayList<>();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        int count = 0;
        // total counts every row, including rows later skipped for having no number, so with 10
        // rows and 2 without numbers the last update reads "8/10".
        int total = cursor != null ? cursor.getCount() : 0;
        if (cursor != null) {
            try {
                final int displayNameIndex = cursor.getColumnIndex("display_name");
                final int phoneNumberIndex = cursor.getColumnIndex("data1");
                while (cursor.moveToNext()) {
                    // 获取联系人姓名和电话号码
                    PhoneContactModel model = new PhoneContactModel();
                    model.setName(cursor.getString(displayNameIndex));
                    String phone = cursor.getString(phoneNumberIndex);
                    // A row without a number is passed over: every caller compares or sends it.
                    if (phone == null) {
                        continue;
                    }
                    // Removes every plain space, so "138 0013 8000" becomes "13800138000". Other
                    // separators such as '-' are kept.
                    if (phone.contains(" ")) {
                        phone = phone.replace(" ", "");
                    }
                    model.setPhone(phone);
                    contactList.add(model);
                    count++;
                    publishProgress(count + "/" + total);
                }
            } finally {
                // The finally block closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        // The list is empty when the query returns null or no rows.
        return contactList;
    }
}
