package com.seltetix.create.app.v2.event.model;

import java.util.ArrayList;

/**
 * The backend's answer for the events of a module: a status ("1" = found) and the events.
 */
public class EventListModel {

    private String status;
    /**
     * May be null, so check it together with the status.
     */
    private ArrayList<EventDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<EventDetailModel> getInfo() {
        return info;
    }
}
