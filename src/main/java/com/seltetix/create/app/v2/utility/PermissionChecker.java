package com.seltetix.create.app.v2.utility;

/**
 * The answer to a runtime permission request.
 */
public interface PermissionChecker {

    /**
     * accept() is called when the permission is granted, and deny() when it is refused.
     */
    void accept();

    void deny();
}
