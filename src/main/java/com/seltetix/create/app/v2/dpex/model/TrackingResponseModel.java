/*
 * A getter-only holder for the parsed tracking answer; TrackingListAdapter reads the shipments
 * list by position and each shipment's fields.
 */
package com.seltetix.create.app.v2.dpex.model;

import java.util.ArrayList;

/**
 * The backend's tracking answer: one entry per asked tracking number, with the shipment's route,
 * events and current event, or the message of a number it does not know.
 */
public class TrackingResponseModel {

    private ArrayList<Shipment> shipments;

    public ArrayList<Shipment> getShipments() {
        return shipments;
    }

    public static class Shipment {
        private String trackingId;
        /**
         * When false, TrackingListAdapter uses only trackingId and message, and reads none of the
         * route, status or events.
         */
        private boolean found;
        private String message;
        private String origin;
        private String destination;
        private String status;
        /**
         * Handed to the subscribe dialog together with trackingId.
         */
        private String currentEventId;
        /**
         * When true, the list row offers the payment status, which opens with the whole shipment.
         */
        private boolean paid;
        /**
         * Read for every found shipment, so it must be present, possibly empty, whenever found is
         * true.
         */
        private ArrayList<Event> events;

        public String getTrackingId() {
            return trackingId;
        }

        public boolean isFound() {
            return found;
        }

        public String getMessage() {
            return message;
        }

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public String getStatus() {
            return status;
        }

        public String getCurrentEventId() {
            return currentEventId;
        }

        public boolean isPaid() {
            return paid;
        }

        public ArrayList<Event> getEvents() {
            return events;
        }
    }

    public static class Event {
        private String eventId;
        private String date;
        private String location;
        private String description;

        public String getDate() {
            return date;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }
    }
}
