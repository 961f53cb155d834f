package com.seltetix.create.app.v2.settings.model;

/**
 * The backend's answer to a log-in: status "1" with the user (info) and the server's title and
 * message about the account, otherwise "0" with the error message.
 */
public class LoginRegisterModel {

    /**
     * No setters: only the deserialiser fills these, so any field the answer lacks stays null.
     * Status is text, "1" or "0", not a number.
     */
    private String status;
    private String success;
    private String error;
    private String messageTitle;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null unless the answer has an info object, so check status first.
     */
    public Info getInfo() {
        return info;
    }

    /** The signed-in user: id, status ("0" rejected, "1" approved, "2" pending) and "1" when the e-mail is verified. */
    public static class Info {

        private String appUserId;
        private String appUserStatus;
        private String userVerify;

        public String getAppUserId() {
            return appUserId;
        }

        public String getAppUserStatus() {
            return appUserStatus;
        }

        public String getUserVerify() {
            return userVerify;
        }
    }
}
