/*
 * Shows image URLs as full-screen pages of a swipeable pager that opens at a chosen page.
 * startImagePagerActivity puts a copy of the URLs and the start index into the intent, and
 * onCreate reads them back. The inner adapter builds one ImageView per page. A page-change
 * listener keeps the "n/total" indicator in step with the page shown. Each page loads the
 * big-image form of its URL with Picasso, and tapping any page finishes the activity.
 */
package com.mimevio.xiajuexin.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mimevio.xiajuexin.R;
import com.mimevio.xiajuexin.component.BaseActivity;
import com.mimevio.xiajuexin.util.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photos of one diary. Swiping moves between them, the indicator shows "n/total", and
 * a tap on a photo closes the screen.
 */
public class ImagePagerActivity extends BaseActivity {
    public static final String INTENT_IMG_URLS = "img_urls";
    public static final String INTENT_POSITION = "position";

    private ViewPager viewPager;
    private TextView tvIndicator;
    private List<String> imgUrls;

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // imgUrls must not be null, because the ArrayList copy constructor throws on null.
        intent.putStringArrayListExtra(INTENT_IMG_URLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so BaseActivity can find the top bar in
        // it.
        setContentView(R.layout.activity_image_pager);
        super.onCreate(savedInstanceState);

        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMG_URLS);
        // A missing extra becomes an empty list, so getCount and showIndicator still work with
        // zero pages.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        int startPosition = getIntent().getIntExtra(INTENT_POSITION, 0);

        viewPager = (ViewPager) findViewById(R.id.activity_image_pager_viewpager);
        tvIndicator = (TextView) findViewById(R.id.activity_image_pager_indicator);

        viewPager.setAdapter(new ImageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPager.setCurrentItem(startPosition);
        // Reads the page back from the pager rather than using startPosition. It is called
        // directly because selecting the page already shown fires no selection event.
        showIndicator(viewPager.getCurrentItem());
    }

    /**
     * A single photo needs no indicator.
     */
    private void showIndicator(int position) {
        // Example: with 5 photos, the third page shows "3/5". With one photo or none, the
        // indicator is hidden.
        if (imgUrls.size() > 1) {
            tvIndicator.setVisibility(View.VISIBLE);
            tvIndicator.setText((position + 1) + "/" + imgUrls.size());
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so an identity
            // check matches a page to its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Picasso loads the URL, rewritten by ImageUrlUtils.getBigImage, into this page's view
            // after the method returns.
            Picasso.with(ImagePagerActivity.this).load(ImageUrlUtils.getBigImage(imgUrls.get(position))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
