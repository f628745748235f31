/*
 * Loads and deletes the signed-in user's saved addresses for an address list view. Both request
 * methods read the token stored by UserPreferences through the application context, serialize a
 * request bean with Gson, and enqueue an asynchronous Retrofit call. The callback hands the body
 * to a private handler. A handler shows the data on the attached view only when the body is
 * present with code 200; otherwise it shows an error with the server's message or null. Deletion
 * passes the requested address ID back to the view along with a successful result.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.AddressListView;
import com.talbera.api.AddressApi;
import com.talbera.request.bean.DelAddress;
import com.talbera.request.bean.Token;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.AddressData;
import com.talbera.util.UserPreferences;
import com.google.gson.Gson;
import com.main.airaid.MyApplication;

/**
 * Presenter class for address list management
 */

public class AddressListPresenter extends Presenter<AddressListView> {

    /**
     * request the address list
     */
    public void requestAddressList(){


        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our Address API interface.
        // Make a call to Aid API
        AddressApi addressListDaoInter = retrofit.create(AddressApi.class);

        // The list request body holds only the token, so the list returned depends on the stored
        // token alone.
        Gson gson = new Gson();
        Token token = new Token();
        // The token is read from UserPreferences on every call, so a token changed between calls
        // is picked up by the next request.
        token.setToken(new UserPreferences().getToken(MyApplication.appContext));
        String json = gson.toJson(token);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonListResponse<AddressData>> call = addressListDaoInter.getAddressList(body);
        // The callback runs asynchronously after this method has returned; requestAddressList
        // itself returns nothing.
        call.enqueue(new Callback<CommonListResponse<AddressData>>() {
            @Override
            public void onResponse(Call<CommonListResponse<AddressData>> call, Response<CommonListResponse<AddressData>> response) {
                if(response != null){
                    // A non-2xx HTTP status gives a null body from Retrofit, which the handler
                    // reports as an error with a null message.
                    handleAddressListResponse(response.body());
                }
                else {
                    handleAddressListError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonListResponse<AddressData>> call, Throwable t) {
                // On a transport or parsing failure the view gets showAddressError(null), with no
                // server text.
                handleAddressListError(1, null);
            }
        });
    }

    /**
     * request deleting an address
     */
    public void requestDeleteAddress(final String addressId){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our Address API interface.
        // Make a call to Aid API
        AddressApi addressListDaoInter = retrofit.create(AddressApi.class);

        Gson gson = new Gson();
        DelAddress deleteRequest = new DelAddress();
        deleteRequest.setToken(new UserPreferences().getToken(MyApplication.appContext));
        // The address ID is sent together with the token. It is final so the callback can hand it
        // to showDeleteResult.
        deleteRequest.setID(addressId);
        String json = gson.toJson(deleteRequest);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonResponse> call = addressListDaoInter.deleteAddress(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response != null){
                    // The ID passed on is the one that was requested, not one read from the reply,
                    // so the view knows which entry to remove.
                    handleDeleteResponse(response.body(), addressId);
                }
                else {
                    handleDeleteError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                handleDeleteError(1, null);
            }
        });
    }

    /**
     * 处理获取原地址列表返回结果
     * @param response 需要显示的POJO
     */
    private void handleAddressListResponse(CommonListResponse<AddressData> response) {

        // When getView() returns null the view has gone, and the reply is dropped without any
        // callback.
        AddressListView addressListInter = getView();
        if(addressListInter != null){
            // Only code 200 is success. For example, a body with code 401 shows its msg through
            // showAddressError.
            if(response!=null&&response.getCode()==200){
                addressListInter.showAddressList(response);
            }
            else {
                addressListInter.showAddressError(response != null ? response.getMsg() : null);
            }
        }
    }

    /**
     * 获取原地址信息出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleAddressListError(int errorId, String message){
        AddressListView addressListInter = getView();
        if(addressListInter != null){
            addressListInter.showAddressError(message);
        }
    }

    /**
     * 处理删除原地址返回结果
     * @param commonResponse 返回结果
     * @param addressId 待删除的原地址ID
     */
    private void handleDeleteResponse(CommonResponse commonResponse, String addressId) {

        // As with the list, a detached view means this reply is discarded.
        AddressListView addressListInter = getView();
        if(addressListInter != null){
            // The same code 200 rule applies as for the list. A failed delete reports through
            // showDeleteError without the address ID.
            if(commonResponse!=null&&commonResponse.getCode()== 200){
                addressListInter.showDeleteResult(commonResponse, addressId);
            }
            else {
                addressListInter.showDeleteError(commonResponse != null ? commonResponse.getMsg() : null);
            }
        }
    }

    /**
     * 处理删除原地址出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleDeleteError(int errorId, String message){
        AddressListView addressListInter = getView();
        if(addressListInter != null){
            // Failures that happen before any body exists reach the view with a null message.
            addressListInter.showDeleteError(message);
        }
    }
}
