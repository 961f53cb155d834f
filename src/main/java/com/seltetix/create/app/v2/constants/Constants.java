package com.seltetix.create.app.v2.constants;

/**
 * Keys shared by the screens.
 */
public class Constants {

    /** The QR loyalty card in a screen's saved state. */
    public static final String QRITEM_DETAIL_KEY = "qr_item_detail";
}
