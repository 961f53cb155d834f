/*
 * Carries a loyalty card's fields between Android components by flattening them into a Parcel.
 * writeToParcel writes the six strings and then the int counter, and CREATOR rebuilds a fresh
 * instance by reading them back in exactly that order. Parcel values are positional, so adding,
 * removing or reordering a field in one method but not the other shifts every later value into the
 * wrong field. Only counter can change after construction.
 */
package com.seltetix.create.app.v2.qr.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A loyalty card as the backend sends it: the reward, the secret code that earns a star, how many
 * stars fill the card (maxNum) and how many this device has (counter).
 */
public class QRItemDetail implements Parcelable {

    private String id;
    private String title;
    private String secretCode;
    private String promoImage;
    private String maxNum;
    private String rewardDescription;
    /**
     * Held as an int, unlike maxNum, which is a string; the parcel writes it with writeInt and
     * must read it back with readInt.
     */
    private int counter;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(secretCode);
        dest.writeString(promoImage);
        dest.writeString(maxNum);
        dest.writeString(rewardDescription);
        dest.writeInt(counter);
    }

    public static final Creator<QRItemDetail> CREATOR = new Creator<QRItemDetail>() {
        @Override
        public QRItemDetail createFromParcel(Parcel in) {
            QRItemDetail detail = new QRItemDetail();
            detail.id = in.readString();
            detail.title = in.readString();
            detail.secretCode = in.readString();
            detail.promoImage = in.readString();
            detail.maxNum = in.readString();
            detail.rewardDescription = in.readString();
            detail.counter = in.readInt();
            return detail;
        }

        @Override
        public QRItemDetail[] newArray(int size) {
            return new QRItemDetail[size];
        }
    };
}
