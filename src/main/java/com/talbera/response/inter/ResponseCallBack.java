/*
 * Callback that receives either a typed BaseResponse result or an error code with its cause.
 */
package com.talbera.response.inter;

import com.talbera.response.BaseResponse;

/**
 *
 * @param <T>  请求返回结果的实体类
 */

public interface ResponseCallBack<T extends BaseResponse> {

  public void onResult(T result);

  public void onError(int errorCode, Throwable throwable);
}
