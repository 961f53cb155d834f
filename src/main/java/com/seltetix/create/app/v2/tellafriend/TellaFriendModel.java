package com.seltetix.create.app.v2.tellafriend;

/**
 * One way of telling a friend that the module offers ("Email", "Facebook", "Twitter", "LinkedIn",
 * "WhatsApp") with what it shares: the text, the link, an image, and for e-mail the recipient.
 */
public class TellaFriendModel {

    /**
     * Names are text as the backend sends them; each field is null when the answer omits it.
     */
    private String sharingModule;
    private String email;
    private String url;
    private String contentToShare;
    private String image;

    public String getSharingModule() {
        return sharingModule;
    }

    public String getEmail() {
        return email;
    }

    public String getUrl() {
        return url;
    }

    public String getContentToShare() {
        return contentToShare;
    }

    public String getImage() {
        return image;
    }
}
