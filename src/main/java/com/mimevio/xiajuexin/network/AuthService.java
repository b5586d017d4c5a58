/*
 * Requests a temporary token for a device guid, returning a Retrofit Call that callers execute or
 * enqueue themselves, not an Observable.
 */
package com.mimevio.xiajuexin.network;

import com.mimevio.xiajuexin.model.DataModel;
import com.mimevio.xiajuexin.model.ResultModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthService {
    @FormUrlEncoded
    @POST("api/tokens/temporary")
    Call<ResultModel<DataModel>> anonymousLogin(@Field("guid") String guid);
}
