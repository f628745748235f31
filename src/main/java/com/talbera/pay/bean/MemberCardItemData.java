/*
 * Holds one member card's display and selection data and passes it between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: two ints, then the checked flag as one byte, then five strings. Any field added or
 * reordered must therefore change both methods together. CREATOR is the entry the framework uses
 * to rebuild instances and arrays from a Parcel.
 */
package com.talbera.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberCardItemData implements Parcelable {

    private  int imgRes;//会员卡标题图片
    private  int cardId;//卡id
    /**
     * Selection flag, carried through the Parcel as a single byte of 1 or 0.
     */
    private boolean isChecked;
    private String cardName;//会员卡名，例如有效期一月
    private String cardType;//会员卡类型，例如普通会员卡
    private String cardPerson;//持卡人
    private String cardValidity;//有效期
    private String cardMoney;//优惠金额，例如优惠金额￥70

    public MemberCardItemData() {

    }
    public MemberCardItemData(Parcel in) {
        imgRes = in.readInt();
        cardId = in.readInt();
        // Only a byte of exactly 1 reads as true. writeToParcel writes only 1 or 0, so a round
        // trip keeps the flag.
        isChecked = in.readByte() == 1;
        cardName = in.readString();
        cardType = in.readString();
        cardPerson = in.readString();
        cardValidity = in.readString();
        cardMoney = in.readString();
    }

    public static final Creator<MemberCardItemData> CREATOR = new Creator<MemberCardItemData>() {
        @Override
        public MemberCardItemData createFromParcel(Parcel in) {
            return new MemberCardItemData(in);
        }

        @Override
        public MemberCardItemData[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new MemberCardItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imgRes);
        dest.writeInt(cardId);
        // True is stored as 1 and false as 0, matching the comparison in the Parcel constructor.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        // A null string is written as null and read back as null, so unset fields survive a round
        // trip.
        dest.writeString(cardName);
        dest.writeString(cardType);
        dest.writeString(cardPerson);
        dest.writeString(cardValidity);
        dest.writeString(cardMoney);
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardPerson() {
        return cardPerson;
    }

    public void setCardPerson(String cardPerson) {
        this.cardPerson = cardPerson;
    }

    public String getCardValidity() {
        return cardValidity;
    }

    public void setCardValidity(String cardValidity) {
        this.cardValidity = cardValidity;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }
}
