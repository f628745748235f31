/*
 * Holds a person's identity details (name, ID type and number, and two emergency contacts, each
 * with a name and a phone) and carries them between Android components as a Parcelable. The Parcel
 * constructor reads the seven strings in exactly the order writeToParcel writes them. Since every
 * field is a String, a swapped pair would not fail; it would silently put values in the wrong
 * fields. CREATOR is the entry the framework uses to rebuild instances and arrays.
 */
package com.talbera.response.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdInfoData implements Parcelable{

    private String name;//姓名
    private String idType;//证件类型
    private String idNO;//证件号码
    private String urgentContactName1;//紧急联系人 1
    private String urgentContactPhone1;//紧急联系电话 1
    private String urgentContactName2;//紧急联系人 2
    private String urgentContactPhone2;//紧急联系电话 2

    public IdInfoData() {

    }
    /**
     * Public, so callers may also build from a Parcel directly. The Parcel must be positioned at
     * data written by writeToParcel.
     */
    public IdInfoData(Parcel in) {
        name = in.readString();
        idType = in.readString();
        idNO = in.readString();
        urgentContactName1 = in.readString();
        urgentContactPhone1 = in.readString();
        urgentContactName2 = in.readString();
        urgentContactPhone2 = in.readString();
    }

    public static final Creator<IdInfoData> CREATOR = new Creator<IdInfoData>() {
        @Override
        public IdInfoData createFromParcel(Parcel in) {
            return new IdInfoData(in);
        }

        @Override
        public IdInfoData[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it.
            return new IdInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, idType, idNO, then contact 1 name and phone, then contact 2 name
        // and phone.
        dest.writeString(name);
        dest.writeString(idType);
        dest.writeString(idNO);
        dest.writeString(urgentContactName1);
        dest.writeString(urgentContactPhone1);
        dest.writeString(urgentContactName2);
        dest.writeString(urgentContactPhone2);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNO() {
        return idNO;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public String getUrgentContactName1() {
        return urgentContactName1;
    }

    public void setUrgentContactName1(String urgentContactName1) {
        this.urgentContactName1 = urgentContactName1;
    }

    public String getUrgentContactPhone1() {
        return urgentContactPhone1;
    }

    public void setUrgentContactPhone1(String urgentContactPhone1) {
        this.urgentContactPhone1 = urgentContactPhone1;
    }

    public String getUrgentContactName2() {
        return urgentContactName2;
    }

    public void setUrgentContactName2(String urgentContactName2) {
        this.urgentContactName2 = urgentContactName2;
    }

    public String getUrgentContactPhone2() {
        return urgentContactPhone2;
    }

    public void setUrgentContactPhone2(String urgentContactPhone2) {
        this.urgentContactPhone2 = urgentContactPhone2;
    }
}
