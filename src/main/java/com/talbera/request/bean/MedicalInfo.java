/*
 * Request body for saving medical first-aid information. type says which part is sent, and only
 * that part's fields are set. Health fields follow the same seven names that HealthyInfoData
 * parcels.
 */
package com.talbera.request.bean;

/**
 * 保存医疗急救信息: one part at a time (type 1: id information, 2: health information,
 * 3: other information); the fields of the other parts stay unset.
 */
public class MedicalInfo {
    private String Token;
    /**
     * 1 sends the id part, 2 the health part, 3 the other part. The fields of the other two parts
     * stay null.
     */
    private int type;
    private String name;
    private String idType;
    private String idNO;
    /**
     * Up to two emergency contacts, each a name with a phone.
     */
    private String urgentContactName1;
    private String urgentContactPhone1;
    private String urgentContactName2;
    private String urgentContactPhone2;
    /**
     * sex through druguse are the health part. MedicalInfoResponse documents sex and bloodType as
     * numbers from 1, kept here as strings.
     */
    private String sex;
    private String bloodType;
    private String height;
    private String weight;
    private String allergy;
    private String familyHistory;
    private String druguse;
    /**
     * carCard1 and carCard2 carry driving licence and vehicle licence details, named as in
     * MedicalInfoResponse.
     */
    private String carCard1;
    private String carCard2;
    private String birthday;

    public void setToken(String token) {
        Token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNO(String idNO) {
        this.idNO = idNO;
    }

    public void setUrgentContactName1(String urgentContactName1) {
        this.urgentContactName1 = urgentContactName1;
    }

    public void setUrgentContactPhone1(String urgentContactPhone1) {
        this.urgentContactPhone1 = urgentContactPhone1;
    }

    public void setUrgentContactName2(String urgentContactName2) {
        this.urgentContactName2 = urgentContactName2;
    }

    public void setUrgentContactPhone2(String urgentContactPhone2) {
        this.urgentContactPhone2 = urgentContactPhone2;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public void setDruguse(String druguse) {
        this.druguse = druguse;
    }

    public void setCarCard1(String carCard1) {
        this.carCard1 = carCard1;
    }

    public void setCarCard2(String carCard2) {
        this.carCard2 = carCard2;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
