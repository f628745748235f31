package com.talbera.response;

/**
 * 登录结果. An empty phone means a third-party account that no phone is bound to yet. Also posted
 * on EventBus (sometimes empty) to tell the screens that the logged-in user changed.
 */
public class LoginResponse extends BaseResponse {

    private String token;
    private String phone;
    private String name;
    private String oAuthPortrait;//头像 URL

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getoAuthPortrait() {
        return oAuthPortrait;
    }
}
