/*
 * Loads province, city and district lists for an AreaView and hands each result to the view.
 * Provinces come first from a local AreaCache read off the main thread, and only when that read
 * yields nothing does loadAreaData ask the server. It then shows the server result and writes it
 * back to the cache on a separate low-priority thread. Cities and districts are always fetched
 * from the server, using a numeric code sent as a JSON body. Every outcome goes through a private
 * handler that asks getView() afresh and does nothing when it returns null, so results arriving
 * with no view attached are dropped.
 */
package com.talbera.presenter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import android.os.AsyncTask;
import android.os.Process;

import com.google.gson.Gson;
import com.talbera.api.RegionApi;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.AreaView;
import com.talbera.request.bean.CityCode;
import com.talbera.request.bean.ProvinceCode;
import com.talbera.response.ProvinceCityResponse;
import com.talbera.response.bean.AreaData;
import com.talbera.util.AreaCache;
import com.talbera.util.CollectionUtils;
import com.talbera.util.JsonUtils;
import com.main.airaid.MyApplication;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AreaPresenter extends Presenter<AreaView> {
    /**
     * Reads the cached provinces in doInBackground, then decides in onPostExecute, which runs on
     * the UI thread, whether to show them or go to the network; the raw AsyncTask passes the list
     * as a plain Object.
     */
    public void loadAreaData() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return new AreaCache().loadProvinces(MyApplication.appContext);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The cast is unchecked, so loadProvinces must return a List of AreaData or null,
                // or a ClassCastException is thrown here on the UI thread.
                List<AreaData> areaData = (List<AreaData>)o;
                // Nothing cached yet: fetch the provinces from the server
                if (CollectionUtils.isEmpty(areaData)) {
                    // Gson converts the response JSON into ProvinceCityResponse; a new Retrofit
                    // instance is built on each call of this method.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://server.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    RegionApi getProvinceCityDaoInter = retrofit.create(RegionApi.class);
                    // The province list request takes no body, unlike the city and district
                    // requests below.
                    Call<ProvinceCityResponse> call = getProvinceCityDaoInter.getProvinceList();
                    call.enqueue(new Callback<ProvinceCityResponse>() {
                        @Override
                        public void onResponse(Call<ProvinceCityResponse> call, Response<ProvinceCityResponse> response) {
                            // Retrofit also delivers non-success HTTP statuses here; body() is
                            // then null, and handleProvinceResponse turns that into
                            // onAreaLoadFailed.
                            if (response != null) {
                                handleProvinceResponse(response.body());
                            } else {
                                handleProvinceError(1, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<ProvinceCityResponse> call, Throwable t) {
                            // Network or conversion failures end in the same onAreaLoadFailed as a
                            // bad server code.
                            handleProvinceError(1, null);
                        }
                    });
                } else {
                    // Cache hit: the view is looked up again here because it may have detached
                    // while the cache was being read.
                    AreaView getAreaInter = getView();
                    if (getAreaInter != null) {
                        getAreaInter.showProvinces(areaData);
                    }
                }
            }
        }.execute();
    }

    /**
     * Fetches the cities of the given province: the code is set on a ProvinceCode bean, Gson turns
     * the bean into JSON, and that JSON is posted to getCityList. A success reaches showCities,
     * and any failure reaches hideLoading.
     */
    public void loadProvince(int provinceCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RegionApi getProvinceCityDaoInter = retrofit.create(RegionApi.class);
        Gson gson = new Gson();
        ProvinceCode provinceCodeObj = new ProvinceCode();
        provinceCodeObj.setProvinceCode(provinceCode);
        String json = gson.toJson(provinceCodeObj);
        // This RequestBody.create overload encodes the JSON string as UTF-8 and labels it with the
        // given content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<ProvinceCityResponse> call = getProvinceCityDaoInter.getCityList(body);
        call.enqueue(new Callback<ProvinceCityResponse>() {
            @Override
            public void onResponse(Call<ProvinceCityResponse> call, Response<ProvinceCityResponse> response) {
                if (response != null) {
                    handleCityResponse(response.body());
                } else {
                    handleCityError(1, null);
                }
            }

            @Override
            public void onFailure(Call<ProvinceCityResponse> call, Throwable t) {
                handleCityError(1, null);
            }
        });
    }

    /**
     * Fetches the districts of a city through getCountyList, built the same way as loadProvince
     * but with a CityCode bean; results reach showDistricts or hideLoading.
     */
    public void loadCity(int cityCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://server.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RegionApi getProvinceCityDaoInter = retrofit.create(RegionApi.class);
        Gson gson = new Gson();
        CityCode cityCodeObj = new CityCode();
        cityCodeObj.setCityCode(cityCode);
        String json = gson.toJson(cityCodeObj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<ProvinceCityResponse> call = getProvinceCityDaoInter.getCountyList(body);
        call.enqueue(new Callback<ProvinceCityResponse>() {
            @Override
            public void onResponse(Call<ProvinceCityResponse> call, Response<ProvinceCityResponse> response) {
                if (response != null) {
                    handleCountyResponse(response.body());
                } else {
                    handleCountyError(1, null);
                }
            }

            @Override
            public void onFailure(Call<ProvinceCityResponse> call, Throwable t) {
                handleCountyError(1, null);
            }
        });
    }

    /**
     * Only a non-null body with code 200 counts as success. The list is shown first and then
     * saved, so the next loadAreaData reads it from the cache instead of the network.
     */
    private void handleProvinceResponse(final ProvinceCityResponse baseResponse) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                getAreaInter.showProvinces(baseResponse.getProvince());
                // Cache the provinces on a background thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Background priority keeps the cache write from competing with UI-thread
                        // work.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        // baseResponse is final so the Runnable can capture it; the province list
                        // is turned into a JSON string before AreaCache stores it.
                        new AreaCache().saveProvince(MyApplication.appContext, JsonUtils.toJson(baseResponse.getProvince()));
                    }
                }).start();
            } else {
                // A non-200 code or null body gives onAreaLoadFailed, the same call a transport
                // error makes.
                getAreaInter.onAreaLoadFailed();
            }
        }
    }

    private void handleProvinceError(int code, Throwable t) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            getAreaInter.onAreaLoadFailed();
        }
    }

    /**
     * City and district failures only call hideLoading, whereas province failures call
     * onAreaLoadFailed.
     */
    private void handleCityResponse(ProvinceCityResponse baseResponse) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                getAreaInter.showCities(baseResponse.getCity());
            } else {
                getAreaInter.hideLoading();
            }
        }
    }

    private void handleCityError(int code, Throwable t) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            getAreaInter.hideLoading();
        }
    }

    /**
     * Same shape as handleCityResponse, but it reads getCounty and calls showDistricts.
     */
    private void handleCountyResponse(ProvinceCityResponse baseResponse) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            if (baseResponse != null && baseResponse.getCode() == 200) {
                getAreaInter.showDistricts(baseResponse.getCounty());
            } else {
                getAreaInter.hideLoading();
            }
        }
    }

    private void handleCountyError(int code, Throwable t) {
        AreaView getAreaInter = getView();
        if (getAreaInter != null) {
            getAreaInter.hideLoading();
        }
    }
}
