/*
 * Holds a user's third-party login details (token, third-party ID and type, avatar URL and bound
 * phone) and passes them between Android components as a Parcelable. The Parcel constructor reads
 * the five strings in the same order writeToParcel writes them. Because every field is a String, a
 * mismatch in that order would not fail but would put values in the wrong fields, so the two
 * methods must change together. CREATOR is what the framework uses to rebuild instances and
 * arrays.
 */
package com.talbera.request.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户第三方登录信息
 */

public class ThirdUser implements Parcelable {

    private String Token;//用户 Token，登录成功后返回 Token
    private String otherID;//第三方用户唯一标示 ID
    private String otherType;//第三方用户类型 QQ:"qq";Weixin:"weixin";
    private String OAuthPortrait;//头像 URL
    private String phone;//绑定的手机号码

    public ThirdUser() {

    }

    /**
     * Protected, so code outside the package and subclasses rebuilds instances through CREATOR.
     * Strings written as null come back as null.
     */
    protected ThirdUser(Parcel in) {
        Token = in.readString();
        otherID = in.readString();
        otherType = in.readString();
        OAuthPortrait = in.readString();
        phone = in.readString();
    }

    public static final Creator<ThirdUser> CREATOR = new Creator<ThirdUser>() {
        @Override
        public ThirdUser createFromParcel(Parcel in) {
            return new ThirdUser(in);
        }

        @Override
        public ThirdUser[] newArray(int size) {
            return new ThirdUser[size];
        }
    };

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getOtherID() {
        return otherID;
    }

    public void setOtherID(String otherID) {
        this.otherID = otherID;
    }

    public String getOtherType() {
        return otherType;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public String getOAuthPortrait() {
        return OAuthPortrait;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOAuthPortrait(String OAuthPortrait) {
        this.OAuthPortrait = OAuthPortrait;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is Token, otherID, otherType, OAuthPortrait, phone, matching the reads in
        // the constructor.
        dest.writeString(Token);
        dest.writeString(otherID);
        dest.writeString(otherType);
        dest.writeString(OAuthPortrait);
        dest.writeString(phone);
    }
}
