/*
 * Sends an address to the server and reports the outcome to the attached ResultView. saveAddress
 * serializes the caller's SaveAddress bean to JSON and enqueues the POST. The callback sends a
 * decoded body to onSaveAddressResult and a transport failure to onSaveAddressError. Success means
 * a body code of 200 and ends in showResult. Every other outcome ends in showResultError, carrying
 * the server's message when a body exists.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.talbera.api.AddressSaveApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.ResultView;
import com.talbera.request.bean.SaveAddress;
import com.talbera.response.CommonResponse;
import com.google.gson.Gson;

public class SaveAddressPresenter extends Presenter<ResultView> {
    public void saveAddress(SaveAddress address){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AddressSaveApi saveAddressDaoInter = retrofit.create(AddressSaveApi.class);
        Gson gson = new Gson();
        // The bean is serialized exactly as given, so the caller must already have set every field
        // the request needs. A null address produces the JSON text null.
        String body = gson.toJson(address);
        RequestBody requestBody = RequestBody.create ( MediaType.parse("application/json; charset=utf-8"), body );
        Call<CommonResponse> call = saveAddressDaoInter.saveAddress(requestBody);
        // The call is asynchronous: saveAddress returns before the server answers, and the outcome
        // arrives later through the view methods.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response!=null){
                    // A non-2xx HTTP status gives a null body, which becomes
                    // showResultError(null).
                    onSaveAddressResult(response.body());
                }else{
                    onSaveAddressError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network and conversion failures drop the Throwable and reach the view with a
                // null message.
                onSaveAddressError(1, null);
            }
        });
    }

    private void onSaveAddressResult(CommonResponse response){
        ResultView saveAddressInter = getView();
        if(saveAddressInter!=null){
            if(response!=null&&response.getCode()==200){
                saveAddressInter.showResult(response);
            }else{
                // For example, a body with code 400 and msg "bad" gives showResultError("bad"),
                // and a null body gives showResultError(null).
                saveAddressInter.showResultError(response == null ? null : response.getMsg());
            }
        }
    }

    private void onSaveAddressError(int code, String msg) {
        ResultView saveAddressInter = getView();
        if (saveAddressInter != null) {
            saveAddressInter.showResultError(msg);
        }
    }

}
