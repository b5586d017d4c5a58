/*
 * Pairs a presenter, which takes a context and an image path to produce a bitmap and also takes a
 * result bitmap to save, with a view that receives that bitmap and a result image path.
 */
package com.mimevio.xiajuexin.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.mimevio.xiajuexin.component.IBasePresenter;
import com.mimevio.xiajuexin.component.IBaseView;

public interface ICropContract {

    interface Presenter extends IBasePresenter {
        void getCropBitmap(Context context, String imagePath);

        void saveResultBitmap(Bitmap resultBitmap);
    }

    interface View extends IBaseView<Presenter> {
        void setCropBitmap(Bitmap cropBitmap);

        void setCropResult(String imagePath);

    }

}
