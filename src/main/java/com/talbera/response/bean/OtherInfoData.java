/*
 * Holds extra personal details (two card strings and a birthday) and passes them through a Parcel.
 * The constructor reads carCard1, carCard2 and birthday in the same order writeToParcel writes
 * them. Because all three are strings, a mismatch would swap values without any error.
 */
package com.talbera.response.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherInfoData implements Parcelable {

    private String carCard1;//驾照信息
    private String carCard2;//行车证
    /**
     * Kept as a plain string; no date format is enforced here.
     */
    private String birthday;//生日

    public OtherInfoData() {

    }

    public OtherInfoData(Parcel in) {
        carCard1 = in.readString();
        carCard2 = in.readString();
        birthday = in.readString();
    }

    public static final Creator<OtherInfoData> CREATOR = new Creator<OtherInfoData>() {
        @Override
        public OtherInfoData createFromParcel(Parcel in) {
            return new OtherInfoData(in);
        }

        @Override
        public OtherInfoData[] newArray(int size) {
            return new OtherInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null by readString.
        dest.writeString(carCard1);
        dest.writeString(carCard2);
        dest.writeString(birthday);
    }

    public String getCarCard1() {
        return carCard1;
    }

    public void setCarCard1(String carCard1) {
        this.carCard1 = carCard1;
    }

    public String getCarCard2() {
        return carCard2;
    }

    public void setCarCard2(String carCard2) {
        this.carCard2 = carCard2;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
