/*
 * Event fields as read from the backend, with getters only except for eventDate, the one value
 * code can replace after the object exists. images stays null when none are given, which
 * EventDetailFragment checks before looping.
 */
package com.seltetix.create.app.v2.event.model;

import java.util.ArrayList;

/**
 * One event: its id, name, date, place, description (HTML) and images.
 */
public class EventDetailModel {

    private String id;
    private String name;
    private String eventDate;
    private String location;
    private String description;
    private ArrayList<EventImageModel> images;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<EventImageModel> getImages() {
        return images;
    }
}
