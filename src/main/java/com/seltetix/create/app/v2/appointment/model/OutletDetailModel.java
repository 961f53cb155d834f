package com.seltetix.create.app.v2.appointment.model;

/**
 * One outlet where a table or an appointment can be booked.
 */
public class OutletDetailModel {

    /**
     * Either field is null when the answer lacks it. A null name shows as an empty row.
     */
    private String id;
    private String outletName;

    public String getId() {
        return id;
    }

    public String getOutletName() {
        return outletName;
    }
}
