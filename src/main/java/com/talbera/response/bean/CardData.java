package com.talbera.response.bean;

/**
 * 会员卡. Also posted, empty, on EventBus when a card has been activated.
 */
public class CardData {

    private String ID;//卡 ID
    private String pid;//产品 ID
    private long num;//卡号
    private String name;
    private String desc;
    private int cardtype;//0: 虚拟卡; 1: 实体卡
    private String validDate;//有效期，例如 1年
    private String endDate;//到期日，激活后才有

    public String getID() {
        return ID;
    }

    public String getPid() {
        return pid;
    }

    public long getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getCardtype() {
        return cardtype;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
