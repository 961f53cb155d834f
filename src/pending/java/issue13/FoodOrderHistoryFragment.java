package com.seltetix.create.app.v2.restaurant.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stands in the build for the first-commit restaurant/fragment/FoodOrderHistoryFragment until
 * issue 13 (food ordering) brings that file in and deletes this one.
 */
public class FoodOrderHistoryFragment extends Fragment {

    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }
}
