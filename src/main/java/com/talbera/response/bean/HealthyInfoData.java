/*
 * Health part of the medical information in a Parcel-passable form, every value a string. It is
 * built empty and filled with setters, or rebuilt from a Parcel through CREATOR. writeToParcel and
 * the Parcel constructor must list the seven fields in the same order.
 */
package com.talbera.response.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Health part of the medical information that can be passed in a Parcel, all held as strings.
 */
public class HealthyInfoData implements Parcelable {

    private String bloodType;//血型
    private String sex;//性别
    private String height;//身高
    private String weight;//体重
    private String allergy;//过敏反应
    private String familyHistory;//家族病史
    private String druguse;//用药情况

    /**
     * Used to build an instance field by field with the setters before it is put in a Parcel.
     */
    public HealthyInfoData() {

    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them.
     */
    public HealthyInfoData(Parcel in) {
        bloodType = in.readString();
        sex = in.readString();
        height = in.readString();
        weight = in.readString();
        allergy = in.readString();
        familyHistory = in.readString();
        druguse = in.readString();
    }

    /**
     * The Android framework finds this field by its name CREATOR to rebuild instances from a
     * Parcel, so the name and modifiers must stay as they are.
     */
    public static final Creator<HealthyInfoData> CREATOR = new Creator<HealthyInfoData>() {
        @Override
        public HealthyInfoData createFromParcel(Parcel in) {
            return new HealthyInfoData(in);
        }

        @Override
        public HealthyInfoData[] newArray(int size) {
            // Gives an array of nulls of the requested size, for the framework to fill.
            return new HealthyInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there is nothing special to describe.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in the Parcel constructor too. Otherwise each
        // later string lands in the wrong field, for example height read as sex.
        dest.writeString(bloodType);
        dest.writeString(sex);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(allergy);
        dest.writeString(familyHistory);
        dest.writeString(druguse);
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public String getDruguse() {
        return druguse;
    }

    public void setDruguse(String druguse) {
        this.druguse = druguse;
    }
}
