package com.talbera.response.bean;

/**
 * 会员卡产品. Price and person count come as text, shown as they are. checked is the screen's own
 * selection mark and is not sent by the server.
 */
public class ProductData {

    private String ID;
    private String name;
    private String num;//可保障人数
    private int validLength;//有效期长度
    private String validUnit;//有效期单位
    private String price;
    private String image;//产品图片 URL
    private boolean checked;

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public int getValidLength() {
        return validLength;
    }

    public String getValidUnit() {
        return validUnit;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
