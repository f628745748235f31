package com.talbera.response;

/**
 * 用户的医疗急救信息, all three parts as saved: id information, health information and other
 * information. A part never saved reads null.
 */
public class MedicalInfoResponse extends BaseResponse {

    private String name;//姓名
    private String idType;//证件类型
    private String idNO;//证件号码
    private String urgentContactName1;//紧急联系人 1
    private String urgentContactPhone1;//紧急联系电话 1
    private String urgentContactName2;//紧急联系人 2
    private String urgentContactPhone2;//紧急联系电话 2
    private String sex;//性别，从 1 开始的编号
    private String bloodType;//血型，从 1 开始的编号
    private String height;//身高
    private String weight;//体重
    private String allergy;//过敏反应
    private String familyHistory;//家族病史
    private String druguse;//用药情况
    private String carCard1;//驾照信息
    private String carCard2;//行车证
    private String birthday;//生日

    public String getName() {
        return name;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNO() {
        return idNO;
    }

    public String getUrgentContactName1() {
        return urgentContactName1;
    }

    public String getUrgentContactPhone1() {
        return urgentContactPhone1;
    }

    public String getUrgentContactName2() {
        return urgentContactName2;
    }

    public String getUrgentContactPhone2() {
        return urgentContactPhone2;
    }

    public String getSex() {
        return sex;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getAllergy() {
        return allergy;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public String getDruguse() {
        return druguse;
    }

    public String getCarCard1() {
        return carCard1;
    }

    public String getCarCard2() {
        return carCard2;
    }

    public String getBirthday() {
        return birthday;
    }
}
