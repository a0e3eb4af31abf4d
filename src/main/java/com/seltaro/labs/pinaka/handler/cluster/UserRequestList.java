/*
 * Static shortcuts that store and read the user request list through UserConfig for the given
 * context.
 */
package com.seltaro.labs.pinaka.handler.cluster;

import android.content.Context;

import com.seltaro.labs.pinaka.common.UserConfig;

public class UserRequestList {
    public static void add(Context aContext, String aRequestId) {
        UserConfig.getInstance(aContext).setUserRequestList(aRequestId);
    }

    public static String get(Context aContext) {
        return UserConfig.getInstance(aContext).getUserRequestList();
    }
}
