package io.fabric.sdk.android;

/** Stand-in for the Fabric SDK's kit type (crash-report service, not served by any registry). */
public abstract class Kit {
}
