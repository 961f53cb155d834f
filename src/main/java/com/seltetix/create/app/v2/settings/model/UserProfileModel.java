package com.seltetix.create.app.v2.settings.model;

/**
 * The backend's answer to a profile request: status "1" with the profile (info), otherwise "0"
 * with the error message.
 */
public class UserProfileModel {

    /**
     * Status is text ("1" or "0"). Info stays null unless the answer carries one, so read it only
     * after checking status.
     */
    private String status;
    private String error;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    /** The user's profile. */
    public static class Info {

        private String name;
        private String contactNumber;
        private String email;

        public String getName() {
            return name;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public String getEmail() {
            return email;
        }
    }
}
