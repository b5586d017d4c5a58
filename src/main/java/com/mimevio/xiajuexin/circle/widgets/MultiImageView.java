/*
 * LinearLayout that places image URLs in one horizontal row, loading each with Picasso without
 * memory caching and reporting taps with the image's index. Sizes come from MAX_WIDTH, a static
 * width shared by every instance and written by onSizeChanged. setList recomputes layout params
 * from that width and rebuilds the children. onSizeChanged calls setList again once a real width
 * arrives. Until then, initView adds a single empty placeholder View. A lone image is rescaled by
 * CropSquareTransformation according to its orientation, while several images become square
 * center-cropped tiles.
 */
package com.mimevio.xiajuexin.circle.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.mimevio.xiajuexin.circle.utils.DensityUtil;
import com.mimevio.xiajuexin.util.ImageUrlUtils;

import java.util.List;

public class MultiImageView extends LinearLayout {

	/** Width of the view **/
	public static int MAX_WIDTH = 0;
	/**
	 * The caller's list is kept, so onSizeChanged can rebuild from it.
	 */
	private List<String> imagesList;// Image address collection
	/** The width of a single picture when there is only one picture **/
	private int pxOneWidth = DensityUtil.dip2px(getContext(), 352);
	/**
	 * The height of a single picture when there is only one picture
	 */
	private int pxOneHeight = DensityUtil.dip2px(getContext(), 160);
	/**
	 * The width and height of each image when there are multiple images
	 */
	private int pxMoreWandH = 0;
	/**
	 * Gap after each tile and the amount subtracted from each tile's third of the width.
	 */
	private int pxImagePadding = DensityUtil.dip2px(getContext(), 3);

	/**
	 * Bounds for a lone portrait image: at most 108dp wide and nominally 144dp tall.
	 */
	private final int oneLongPicWidth = DensityUtil.dip2px(getContext(), 108);
	private final int oneLongPicHeight = DensityUtil.dip2px(getContext(), 144);

	private int MAX_PER_ROW_COUNT = 3;// 每行显示最大数

	private LayoutParams onePicPara;
	private LayoutParams morePara;

	private LayoutParams rowPara;
	private OnItemClickListener mOnItemClickListener;

	public MultiImageView(Context context) {
		super(context);
	}

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Set display to picture collection
	 * 
	 * @param lists
	 * @throws IllegalArgumentException
	 */
	public void setList(List<String> lists) throws IllegalArgumentException {
		// Null is rejected, while an empty list is accepted and produces no images.
		if (lists == null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		this.imagesList = lists;

		if (MAX_WIDTH > 0) {
			// e.g. MAX_WIDTH 900 with 9px padding gives 291px tiles, and three tiles plus their
			// margins fill exactly 900. A lone image gets 450 by 600.
			pxMoreWandH = MAX_WIDTH / 3 - pxImagePadding;
			pxOneWidth = MAX_WIDTH / 2;
			pxOneHeight = MAX_WIDTH * 2 / 3;

			// Params are only built once a width is known; with MAX_WIDTH 0, initView returns
			// before reading them.
			initImageLayoutParams();
		}
		initView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0) {
			MAX_WIDTH = w;
			// Rebuilds with the new width so the tiles resize.
			if (imagesList != null && imagesList.size() > 0) {
				setList(imagesList);
			}
		}
	}

	/**
	 * Get the width of the view from the measure spec
	 */
	private int measureWidth(int widthMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int result = 0;
		switch (specModeWidth) {
			case MeasureSpec.AT_MOST:
				result = Math.min(result, specSizeWidth);
				break;
			case MeasureSpec.EXACTLY:
				result = specSizeWidth;
				break;
		}
		return result;
	}

	private void initImageLayoutParams() {
		onePicPara = new LayoutParams(pxOneWidth, pxOneHeight);
		morePara = new LayoutParams(pxMoreWandH, pxMoreWandH);
		// Every tile, including the last, gets a right margin.
		morePara.setMargins(0, 0, pxImagePadding, 0);

		rowPara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowPara.setMargins(0, 0, 0, pxImagePadding);
	}

	private void initView() {


		setOrientation(LinearLayout.HORIZONTAL);//一行显示


		// Clears old children so repeated setList calls do not stack images.
		removeAllViews();
		if (MAX_WIDTH == 0) {
			addView(new View(getContext()));
			return;
		}
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}

		if (imagesList.size() == 1) {

			for (String url : imagesList) {

				final ImageView imageView = new ImageView(getContext());
				// Ids come from the URL's hash, so duplicate URLs get equal ids.
				imageView.setId(url.hashCode());
				imageView.setMinimumWidth(morePara.width);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Loads the middle-size URL through the transformation. RGB_565 uses 2 bytes per
				// pixel instead of ARGB_8888's 4.
				Picasso.with(getContext()).load(ImageUrlUtils.getMiddleImage(url))
						.transform(new CropSquareTransformation())
						.config(Bitmap.Config.RGB_565)
						.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
						.into(imageView);

				int position=0;

				// Tag 0 is what the click listener reports for the single image.
				imageView.setTag(position);
				imageView.setOnClickListener(mImageViewOnClickListener);
				addView(imageView);
			}


		} else {
			for (int i = 0; i < imagesList.size(); i++) {

				String thumbUrl = imagesList.get(i);

				final ImageView imageView = new ImageView(getContext());
				imageView.setId(thumbUrl.hashCode());
				imageView.setLayoutParams(morePara);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(getContext())
						.load(ImageUrlUtils.getSmallImage(thumbUrl))
						.resize(morePara.width,morePara.height)
						.config(Bitmap.Config.RGB_565)
						.centerCrop()
						.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
						.into(imageView);

				// The list index becomes the tag that taps report.
				imageView.setTag(i);
				imageView.setOnClickListener(mImageViewOnClickListener);
				addView(imageView);

			}
		}
	}


	private OnClickListener mImageViewOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				// Every child wired to this listener gets an Integer tag in initView.
				int position = (Integer) v.getTag();
				mOnItemClickListener.onItemClick(v,position);
			}
		}
	};

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}


	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}




		 private class CropSquareTransformation  implements Transformation {
			 @Override
			 public Bitmap transform(Bitmap source) {
				 // A source with a zero dimension is returned untouched.
				 if(source.getWidth() != 0 && source.getHeight() != 0){


					 //横向的图片
					 if (source.getWidth() > source.getHeight()) {

						 //Get screen
						 WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
						 DisplayMetrics dm = new DisplayMetrics();
						 wm.getDefaultDisplay().getMetrics(dm);
						 int widthPixels = dm.widthPixels;



						 // Landscape images are scaled to the screen width with their aspect ratio
						 // kept; e.g. a 2000x1000 source on a 1080px screen becomes 1080x540.
						 double sourceWHRatio = ((double)source.getHeight()) / source.getWidth();

						 int height = (int) (widthPixels * sourceWHRatio);


						 if (widthPixels != 0 && height != 0) {
							 onePicPara.width = widthPixels;
							 onePicPara.height = height;

							 Bitmap bitmap = Bitmap.createScaledBitmap(source, onePicPara.width, onePicPara.height, false);
							 // Returning a new bitmap requires recycling the old one, which
							 // Picasso no longer uses.
							 if (bitmap != source) {
								 // Same bitmap is returned if sizes are the same
								 source.recycle();
							 }

							 source = bitmap;
						 }

						 //纵向的图片
					 } else if (source.getHeight() > source.getWidth()) {

						 // Portrait images start at 144dp tall with width from the ratio. If that
						 // width exceeds 108dp, the width is capped and the height recomputed. At
						 // density 1, a 900x1000 source gives width 129, which is capped to 108,
						 // so the height becomes 120.
						 int height = oneLongPicHeight;

						 double sourceWHRatio = ((double)source.getWidth()) / source.getHeight();

						 int width = (int) (height * sourceWHRatio);

						 if(width > oneLongPicWidth){
							 width = oneLongPicWidth;
							 double WHRatio = ((double)source.getHeight()) / source.getWidth();
							 height = (int) (width * WHRatio);
						 }



						 if (width != 0 && height != 0) {
							 onePicPara.width = width;
							 onePicPara.height = height;

							 Bitmap bitmap = Bitmap.createScaledBitmap(source, onePicPara.width, onePicPara.height, false);
							 if (bitmap != source) {
								 //Same bitmap is returned if sizes are the same
								 source.recycle();
							 }

							 source = bitmap;
						 }

						 //正方形的图片
					 }else {
						 // Square images take the multi-image tile size; e.g. a 291px tile gives a
						 // 291x291 bitmap.
						 onePicPara.width = morePara.width;
						 onePicPara.height = morePara.height;

						 Bitmap bitmap = Bitmap.createScaledBitmap(source, onePicPara.width, onePicPara.height, false);

						 if(onePicPara.width != 0 && onePicPara.height !=0){
							 if (bitmap != source) {
								 //Same bitmap is returned if sizes are the same
								 source.recycle();
							 }
							 source = bitmap;
						 }
					 }
				 }

				 return source;
			 }


			 @Override
			 public String key() {
				 // Returns the same key for every image and size.
				 return "desiredWidth" + " " + "desiredHeight";
			 }
		 }


}
