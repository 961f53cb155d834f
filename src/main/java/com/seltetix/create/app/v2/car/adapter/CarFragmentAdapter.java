package com.seltetix.create.app.v2.car.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.car.fragment.CarImageFragment;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * The image pager of the car, property and product screens: one page per image.
 */
public class CarFragmentAdapter extends FragmentStatePagerAdapter {

    /** The page titles; callers size and fill it before building an adapter. */
    public static String[] CONTENT;

    /**
     * The caller's list is kept, not copied, so getCount follows its size.
     */
    private final ArrayList<ZoomImageModel> images;

    public CarFragmentAdapter(FragmentManager fragmentManager, ArrayList<ZoomImageModel> images) {
        super(fragmentManager);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the image's URL goes to the page. The state adapter may destroy and rebuild pages,
        // and each rebuild reads it again from the list.
        return CarImageFragment.newInstance(images.get(position).getImage());
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo reuses titles when there are more images than titles; 5 images and 3 titles
        // give page 4 the title CONTENT[1]. A null or empty CONTENT throws here.
        return CONTENT[position % CONTENT.length];
    }
}
