/*
 * Delivery address that the address screens and the order screen pass to each other in a Parcel.
 * writeToParcel writes seven strings and then two ints. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Getters only expose the fields.
 */
package com.talbera.response.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址, passed between the address screens and the order screen in a Parcel.
 */
public class AddressData implements Parcelable {

    private String ID;//地址 ID
    private String consignee;//收货人
    private String phone;//收货人电话
    private String province;
    private String city;
    private String county;//区县，可为空
    private String street;//详细地址
    private int isDefault;//1: 默认地址; 0: 否
    private int type;//1: 家; 2: 公司

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected AddressData(Parcel in) {
        ID = in.readString();
        consignee = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        street = in.readString();
        // The two ints come after all strings, matching the writeInt calls at the end of
        // writeToParcel.
        isDefault = in.readInt();
        type = in.readInt();
    }

    /**
     * The Android framework looks up this static field by the name CREATOR to rebuild instances,
     * so it must stay public, static and final.
     */
    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            // Returns an array of the given size with every slot null, which the framework fills
            // itself.
            return new AddressData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written and read at the same position here and in the
        // constructor, or every later field is read shifted.
        dest.writeString(ID);
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(street);
        dest.writeInt(isDefault);
        dest.writeInt(type);
    }

    public String getID() {
        return ID;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getStreet() {
        return street;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getType() {
        return type;
    }
}
