/*
 * Lets the user write a diary entry for the decision passed in the intent, with capped text and up
 * to three images. Tapping an image slot stores its number in imgNumber and opens
 * MediaPickerActivity. The pick comes back as a PickResultEvent on EventBus, is saved to a file
 * and uploaded, and its URL is stored in imgUrls and shown in that slot, which reveals the next
 * slot. The top bar's right button joins the URLs and posts the diary, then broadcasts
 * RefreshEvent and closes.
 */
package com.mimevio.xiajuexin.decisiondetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.image.MediaPickerActivity;
import com.mimevio.xiajuexin.image.PickResultEvent;
import com.mimevio.xiajuexin.listener.UploadImageListener;
import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.DecisionDetailModel;
import com.mimevio.xiajuexin.model.ResultModel;
import com.mimevio.xiajuexin.network.ApiManager;
import com.mimevio.xiajuexin.network.RequestListener;
import com.mimevio.xiajuexin.util.DipToPx;
import com.mimevio.xiajuexin.util.ImageManager;
import com.mimevio.xiajuexin.util.ImageUrlUtils;
import com.mimevio.xiajuexin.util.MaxTextLengthFilter;
import com.mimevio.xiajuexin.util.StringUtils;
import com.mimevio.xiajuexin.util.UserInfoKeeper;
import com.mimevio.xiajuexin.widgets.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 写日记
 *
 * */
public class DiaryActivity extends BaseActivity {
    /**
     * Holds the diary text; initView caps its length, and it is sent as the diary content.
     */
    private EditText etContent;
    private TextView tvLabel;

    /**
     * Three image slots; the second and third start invisible, and each appears once the slot
     * before it has an uploaded image.
     */
    private ImageView ivPic1;
    private ImageView ivPic2;
    private ImageView ivPic3;
    /**
     * Slot (1 to 3) whose tap last opened the picker; 0 until the first tap. Each picked image is
     * kept for that slot when it arrives, whenever its upload finishes.
     */
    private int imgNumber = 0; //当前选择的图片位置

    /**
     * Read from the "decision" extra; it supplies the name and day count for the hint, the privacy
     * label and the id sent with the diary.
     */
    private DecisionDetailModel decision;
    private String diaryHint;

    //上传图片的urls
    private List<String> imgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate runs with this
        // layout already in place.
        setContentView(R.layout.activity_diary);
        super.onCreate(savedInstanceState);

        imgUrls = new ArrayList<>();

        // The intent must carry a DecisionDetailModel under "decision", because the next line
        // reads from it straight away.
        decision = (DecisionDetailModel) getIntent().getSerializableExtra("decision");
        // The day shown is passed_days plus one, so a decision with 4 passed days shows day 5 in
        // the hint.
        diaryHint = getString(R.string.diary_hint, decision.getDecision().getName(), decision.getDecision().getPassed_days() + 1);

        initView();
        registerListener();

        // Registered once the views and imgUrls exist, so setImages can receive picker results;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setImages(final PickResultEvent pickResultEvent) {
        // imgNumber is copied now because the upload finishes later; a tap on another slot in the
        // meantime changes imgNumber but not where this image goes.
        final int slot = imgNumber;
        Uri uri = Uri.parse(pickResultEvent.result);
        // Decodes the picked image from its URI and writes it to a file, both on the main thread
        // before the upload starts.
        Bitmap bitmap = ImageManager.getInstance().getLoacalBitmap(uri);
        //保存图片到本地
        final File file = ImageManager.getInstance().saveBitmap(bitmap);
        //上传阿里云
        ImageManager.getInstance().uploadImage(file, new UploadImageListener() {
            @Override
            public void onUploadFinish(PutObjectRequest request, PutObjectResult result) {
                //拼接上传后的图片地址
                final String url = ImageManager.getInstance().getUrlPrefix() + request.getObjectKey();
                // Each slot keeps one URL at its place, so an image picked again for a filled slot
                // replaces it. The list size decides which slots may still open the picker and
                // which URLs are posted.
                if (slot > 0 && imgUrls.size() >= slot) {
                    // Example: a result for slot 2 while two URLs are held overwrites index 1, and
                    // the count stays at 2.
                    imgUrls.set(slot - 1, url);
                } else {
                    // Otherwise the URL is appended. The first image for slot 1 goes to index 0
                    // and raises the count to 1, which lets slot 2 open the picker.
                    imgUrls.add(url);
                }
                // UI changes are posted with runOnUiThread, so they run on the main thread
                // whichever thread delivers the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each branch loads a smaller variant of the uploaded image into its slot,
                        // sized to 80 dp square in RGB_565, and then shows the next slot; slot 3
                        // has no next slot.
                        if (slot == 1) {
                            Picasso.with(DiaryActivity.this).load(ImageUrlUtils.getSmallerImage(url))
                                    .resize(DipToPx.dip2px(DiaryActivity.this, 80), DipToPx.dip2px(DiaryActivity.this, 80))
                                    .config(Bitmap.Config.RGB_565)
                                    .into(ivPic1);
                            ivPic2.setVisibility(View.VISIBLE);
                        } else if (slot == 2) {
                            Picasso.with(DiaryActivity.this).load(ImageUrlUtils.getSmallerImage(url))
                                    .resize(DipToPx.dip2px(DiaryActivity.this, 80), DipToPx.dip2px(DiaryActivity.this, 80))
                                    .config(Bitmap.Config.RGB_565)
                                    .into(ivPic2);
                            ivPic3.setVisibility(View.VISIBLE);
                        } else if (slot == 3) {
                            Picasso.with(DiaryActivity.this).load(ImageUrlUtils.getSmallerImage(url))
                                    .resize(DipToPx.dip2px(DiaryActivity.this, 80), DipToPx.dip2px(DiaryActivity.this, 80))
                                    .config(Bitmap.Config.RGB_565)
                                    .into(ivPic3);
                        }

                    }
                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        etContent = (EditText) findViewById(R.id.activity_diary_et);
        etContent.setHint(diaryHint);
        // Caps the diary text at 140, as counted by MaxTextLengthFilter.
        etContent.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(140)
        });

        tvLabel = (TextView) findViewById(R.id.activity_diary_label);
        // The label follows the decision's privacy, compared with the string resources; if it
        // matches neither, the label keeps its text from the layout.
        if (decision.getDecision().getPrivacy().equals(getString(R.string.privacy_public))) {
            tvLabel.setText(getString(R.string.diary_public));
        } else if (decision.getDecision().getPrivacy().equals(getString(R.string.privacy_private))) {
            tvLabel.setText(getString(R.string.diary_private));
        }

        ivPic1 = (ImageView) findViewById(R.id.activity_diary_pic1);
        ivPic2 = (ImageView) findViewById(R.id.activity_diary_pic2);
        ivPic3 = (ImageView) findViewById(R.id.activity_diary_pic3);
        ivPic2.setVisibility(View.INVISIBLE);
        ivPic3.setVisibility(View.INVISIBLE);
    }

    /**
     * Each slot opens the picker only while fewer URLs are held than its number. With one URL
     * held, slot 1 no longer opens, but slots 2 and 3 do.
     */
    private void registerListener() {
        ivPic1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls.size() < 1) {
                    Intent intent = new Intent(DiaryActivity.this, MediaPickerActivity.class);
                    intent.putExtra("MEDIA_TYPE", "image/*");
                    startActivity(intent);

                    // The picked result arrives as an event after this call returns, so setImages
                    // reads this slot number.
                    imgNumber = 1;
                }
            }
        });

        ivPic2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls.size() < 2) {
                    Intent intent = new Intent(DiaryActivity.this, MediaPickerActivity.class);
                    intent.putExtra("MEDIA_TYPE", "image/*");
                    startActivity(intent);

                    imgNumber = 2;
                }
            }
        });

        ivPic3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgUrls.size() < 3) {
                    Intent intent = new Intent(DiaryActivity.this, MediaPickerActivity.class);
                    intent.putExtra("MEDIA_TYPE", "image/*");
                    startActivity(intent);

                    imgNumber = 3;
                }
            }
        });
    }

    @Override
    protected void setTopBarListener() {
        topBarView.setTopBarClickListener(new TopBarView.TopBarClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // A post is refused only when the text is empty and no image has been uploaded;
                // either one alone is enough.
                if (StringUtils.isEmpty(etContent.getText().toString()) && imgUrls.size() == 0) {
                    showToast("请输入日记内容");
                } else {
                    // With no images the empty string is sent; two URLs a and b become "a@#@##@b".
                    String urls = "";
                    if (imgUrls.size() == 1) {
                        urls = imgUrls.get(0);
                    } else if (imgUrls.size() == 2) {
                        urls = imgUrls.get(0) + "@#@##@" + imgUrls.get(1);
                    } else if (imgUrls.size() == 3) {
                        urls = imgUrls.get(0) + "@#@##@" + imgUrls.get(1) + "@#@##@" + imgUrls.get(2);
                    }

                    // Sends the user's token, the decision id, the raw text and the joined URLs;
                    // the listener here reacts only to success.
                    executeRequest(ApiManager.getInstance().addDiary(UserInfoKeeper.getInstance().getAuthorizedToken(), decision.getDecision().getDecision_id(), etContent.getText().toString(), urls), new RequestListener<DataModel>() {
                        @Override
                        public void onSuccess(ResultModel<DataModel> resultModel) {
                            showToast("日记发表成功");
                            // RefreshEvent tells subscribers to reload before this screen closes.
                            EventBus.getDefault().post(new RefreshEvent());
                            finish();
                        }
                    });
                }

            }
        });
    }
}
