package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;

import com.seltetix.create.app.v2.utility.Utility;

/**
 * The ordering helper shared by the food-ordering and e-store modules; here the device id that
 * orders and carts are sent with.
 */
public class FoodOrderUtil {

    private static FoodOrderUtil instance;

    public static FoodOrderUtil getInstance() {
        if (instance == null) {
            instance = new FoodOrderUtil();
        }
        return instance;
    }

    /** This device's id (Utility.getDeviceId). */
    public String getDeviceId(Context context) {
        return Utility.getDeviceId(context);
    }
}
