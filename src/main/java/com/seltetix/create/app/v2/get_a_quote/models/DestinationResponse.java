package com.seltetix.create.app.v2.get_a_quote.models;

import java.util.List;

/**
 * The quote form's choices from the backend: the services, the places parcels are picked up from
 * (origin) and the places they go to (destination).
 */
public class DestinationResponse {

    /**
     * Any of the three lists is null when the answer leaves it out. None is defaulted here.
     */
    private List<Service> services;
    private List<String> origin;
    private List<String> destination;

    public List<Service> getServices() {
        return services;
    }

    public List<String> getOrigin() {
        return origin;
    }

    public List<String> getDestination() {
        return destination;
    }

    public static class Service {
        /**
         * The id is text. The name is what the service spinner shows.
         */
        private String serviceId;
        private String serviceName;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }
    }
}
