/*
 * Runs three rights-person requests for a binding view: fetching the list, binding a person and
 * unbinding one. Each request method serializes the caller's bean with Gson, enqueues an
 * asynchronous Retrofit call on RightsPersonApi and routes the reply to a private handler. List
 * replies go to showBindPersonList or showListError. Bind and unbind replies share
 * handleBindResult and handleBindError, so the view receives the same showBindResult or
 * showBindError calls for both and cannot tell them apart from the callback alone. Success
 * requires a non-null body with code 200.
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
import com.talbera.data.contract.BindPersonView;
import com.talbera.api.RightsPersonApi;
import com.talbera.request.bean.BindPersonList;
import com.talbera.request.bean.BindingPersonData;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.bean.BindPersonData;
import com.google.gson.Gson;

/**
 * Presenter class for bind person management
 */

//兼顾绑定权益人的各种操作，包括
// 获取权益人列表；
// 绑定权益人；
// 解除绑定权益人；
public class BindPersonPresenter extends Presenter<BindPersonView> {

    /**
     * Posts the caller's BindPersonList as JSON to getRightsPeopleList; the bean is sent as given,
     * and nothing is added to it here.
     */
    public void requestBindPersonList(BindPersonList personListRequest){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our BindPerson API interface.
        // Make a call to Aid API
        RightsPersonApi bindPersonDaoInter = retrofit.create(RightsPersonApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(personListRequest);

        // Every request in this presenter uses the application/json UTF-8 media type for the Gson
        // output.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonListResponse<BindPersonData>> call = bindPersonDaoInter.getRightsPeopleList(body);
        call.enqueue(new Callback<CommonListResponse<BindPersonData>>() {
            @Override
            public void onResponse(Call<CommonListResponse<BindPersonData>> call, Response<CommonListResponse<BindPersonData>> response) {
                if(response != null){
                    // Retrofit returns a null body for non-2xx statuses, and handleBindPersonList
                    // then calls showListError(null).
                    handleBindPersonList(response.body());
                }
                else {
                    handleBindPersonError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonListResponse<BindPersonData>> call, Throwable t) {
                // A network or conversion failure on the list reaches the view as
                // showListError(null).
                handleBindPersonError(1, null);
            }
        });
    }

    /**
     * Unbinding reuses the BindPersonList bean type and calls connectRightsPeople. Its outcome
     * goes through the same handlers as binding.
     */
    public void requestUnbindPerson(BindPersonList bindPersonList){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our BindPerson API interface.
        // Make a call to Aid API
        RightsPersonApi bindPersonDaoInter = retrofit.create(RightsPersonApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(bindPersonList);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonResponse> call = bindPersonDaoInter.connectRightsPeople(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response != null){
                    // This path is shared with requestBindPerson, so a view that sends both kinds
                    // of request must track which one is pending to make sense of the result.
                    handleBindResult(response.body());
                }
                else {
                    handleBindError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                handleBindError(1, null);
            }
        });
    }

    /**
     * Binding sends a BindingPersonData bean to bindingRightsPeople, and the reply is handled the
     * same way as an unbind reply.
     */
    public void requestBindPerson(BindingPersonData bindingPersonData){

        // Trivial Retrofit code, to Aid API
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Create an instance of our BindPerson API interface.
        // Make a call to Aid API
        RightsPersonApi bindPersonDaoInter = retrofit.create(RightsPersonApi.class);

        Gson gson = new Gson();
        String json = gson.toJson(bindingPersonData);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Create a call instance
        Call<CommonResponse> call = bindPersonDaoInter.bindingRightsPeople(body);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if(response != null){
                    handleBindResult(response.body());
                }
                else {
                    handleBindError(1, null);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A network or conversion failure gives showBindError(null).
                handleBindError(1, null);
            }
        });
    }

    /**
     * 处理权益人列表的结果
     * @param commonListResponse 需要显示的POJO
     */
    private void handleBindPersonList(CommonListResponse<BindPersonData> commonListResponse) {
        //判断返回结果
        BindPersonView bindPersonInter = getView();
        // A detached view drops the reply silently.
        if(bindPersonInter != null){
            // Code 200 is required. Any other code, such as 404, shows the server's msg through
            // showListError.
            if(commonListResponse!=null&&commonListResponse.getCode()==200){
                bindPersonInter.showBindPersonList(commonListResponse);
            }
            else {
                bindPersonInter.showListError(commonListResponse != null ? commonListResponse.getMsg() : null);
            }
        }
    }

    /**
     * 权益人列表出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleBindPersonError(int errorId, String message){
        BindPersonView bindPersonInter = getView();
        if(bindPersonInter != null){
            bindPersonInter.showListError(message);
        }
    }

    /**
     * 处理绑定权益人返回结果
     * @param commonResponse 传入值
     */
    private void handleBindResult(CommonResponse commonResponse) {
        BindPersonView bindPersonInter = getView();
        if(bindPersonInter != null){
            // Only code 200 reaches showBindResult; any other code shows the server's msg through
            // showBindError.
            if(commonResponse!=null&&commonResponse.getCode()==200){
                bindPersonInter.showBindResult(commonResponse);
            }
            else {
                bindPersonInter.showBindError(commonResponse != null ? commonResponse.getMsg() : null);
            }
        }
    }

    /**
     * 绑定权益人出错
     * @param errorId 错误码
     * @param message 错误信息
     */
    private void handleBindError(int errorId, String message){
        BindPersonView bindPersonInter = getView();
        if(bindPersonInter != null){
            // Used for both bind and unbind failures, always with a null message.
            bindPersonInter.showBindError(message);
        }
    }
}
