package com.seltetix.create.app.v2.tellafriend;

import java.util.ArrayList;

/**
 * The backend's answer to the tell-a-friend listing: status "1" and the sharing ways.
 */
public class TellaFriendListModel {

    private String status;
    /**
     * No default: null, not empty, when the answer omits info.
     */
    private ArrayList<TellaFriendModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<TellaFriendModel> getInfo() {
        return info;
    }
}
