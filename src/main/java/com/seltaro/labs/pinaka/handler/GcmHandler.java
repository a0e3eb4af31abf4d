/*
 * Declares one static register method whose body is empty, so calling it does nothing.
 */
package com.seltaro.labs.pinaka.handler;

public class GcmHandler {

    public static void register() {

    }

}
