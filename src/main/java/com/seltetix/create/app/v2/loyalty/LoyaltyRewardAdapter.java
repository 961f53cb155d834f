package com.seltetix.create.app.v2.loyalty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.staging.R;

import java.util.ArrayList;

/**
 * The stars of a loyalty card, five to a row: a bright star for each one earned, a dull one for
 * each still to earn.
 */
public class LoyaltyRewardAdapter extends GenericBaseAdapter {

    /**
     * The screen's list itself, so clearlist() empties that very list.
     */
    private final ArrayList<StarDetail> stars;

    public LoyaltyRewardAdapter(Context context, ArrayList<StarDetail> stars) {
        super(context);
        this.stars = stars;
    }

    /** Empties the card's list itself, which the screen then fills again. */
    public void clearlist() {
        stars.clear();
    }

    @Override
    public int getCount() {
        return stars.size();
    }

    @Override
    public Object getItem(int position) {
        return stars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.star_item, parent, false);
            // Rows are 13.5% of the screen width tall, e.g. 1080 px gives 145 px. This is set only
            // at inflation; recycled views keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (deviceWidth * 0.135)));
        }
        showStar((ImageView) convertView.findViewById(R.id.star_image), stars.get(position));
        return convertView;
    }

    protected void showStar(ImageView image, StarDetail star) {
        // Only type 1 shows the bright star; any other value shows the dull one.
        image.setImageResource(star.getType() == 1 ? R.drawable.twinkle_star : R.drawable.dull_star);
    }
}
