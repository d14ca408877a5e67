/*
 * Reports whether a sync succeeded, along with a message.
 */
package com.com.marveldeviser.muslimpro.api;

public interface APICallback {

    void callback(Boolean success, String message);
}
