package com.talbera.response;

/**
 * 获取验证码结果: the code sent to the phone, which the screens compare with what is typed.
 */
public class GetCodeResponse extends BaseResponse {

    private String smscode;

    public String getSmscode() {
        return smscode;
    }
}
