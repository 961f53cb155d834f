package com.seltetix.create.app.v2.qr;

import android.widget.ImageView;

import com.seltetix.create.app.v2.loyalty.LoyaltyRewardAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;

import java.util.ArrayList;

/**
 * The stars of a QR loyalty card, five to a row, each showing its own image.
 */
public class QRCodeAdapter extends LoyaltyRewardAdapter {

    public QRCodeAdapter(QrLoyaltyRewardActivity activity, ArrayList<StarDetail> stars) {
        super(activity, stars);
    }

    @Override
    protected void showStar(ImageView image, StarDetail star) {
        // Each star draws its own image rather than the base adapter's picture.
        image.setImageDrawable(star.getImg());
    }
}
