package com.seltetix.create.app.v2.social_web_link;

/**
 * One social link: the address of the page.
 */
public class SocialLinkModel {

    /**
     * Null when the answer omits it; used as given, with no check of its form.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
