package com.seltetix.create.app.v2.event.model;

/**
 * The backend's answer for one entry of a module (by its child view id): the entry as Gson parsed
 * it, a map of its fields.
 */
public class ModuleViewModel {

    /**
     * Untyped. EventDetailFragment binds it to EventDetailModel through Gson's JSON tree.
     */
    private Object info;

    public Object getInfo() {
        return info;
    }
}
