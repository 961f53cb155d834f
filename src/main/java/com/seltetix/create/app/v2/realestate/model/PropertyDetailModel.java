/*
 * Pairs a status string with one DetailModel, exposed only through getters with no setters.
 * Coordinates arrive as strings and must be parsed before they are used as numbers.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * The answer of the property description: status "1" and the property.
 */
public class PropertyDetailModel {

    private String status;
    private DetailModel info;

    public String getStatus() {
        return status;
    }

    public DetailModel getInfo() {
        return info;
    }

    /** One property's images, HTML description, contact number and position. */
    public static class DetailModel {

        /**
         * Has no initial list, so it stays null unless filled, unlike the empty lists other models
         * start with.
         */
        private ArrayList<ZoomImageModel> images;
        private String description;
        private String contactNumber;
        private String latitude;
        private String longitude;

        public ArrayList<ZoomImageModel> getImages() {
            return images;
        }

        public String getDescription() {
            return description;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
