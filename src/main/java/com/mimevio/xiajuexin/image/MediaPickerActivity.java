package com.mimevio.xiajuexin.image;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks one item of the "MEDIA_TYPE" extra's type (image/* by default) with whatever picker the
 * system offers, posts its uri as a PickResultEvent and closes. Nothing is posted when the pick is
 * cancelled.
 */
public class MediaPickerActivity extends BaseActivity {
    private static final int REQUEST_CODE_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker is already open and its result still comes here.
        if (savedInstanceState == null) {
            String mediaType = getIntent().getStringExtra("MEDIA_TYPE");
            if (StringUtils.isEmpty(mediaType)) {
                mediaType = "image/*";
            }
            pick(mediaType);
        }
    }

    private void pick(String mediaType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mediaType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (ActivityNotFoundException e) {
            // No document picker: fall back to the gallery.
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType(mediaType);
            try {
                startActivityForResult(pickIntent, REQUEST_CODE_PICK);
            } catch (ActivityNotFoundException e2) {
                showToast("没有可以选择图片的应用");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK) {
            Uri uri = data == null ? null : data.getData();
            if (resultCode == RESULT_OK && uri != null) {
                EventBus.getDefault().post(new PickResultEvent(uri.toString()));
            }
            finish();
        }
    }
}
