package com.fineboost.auth;

import com.fineboost.auth.m.YFAutoUser;

/**
 * Plain stand-in for the com.fineboost SDK's sign-in, which is not served and not rebuilt: the host
 * (the example, the tests) sets the logged-in user in the game's place.
 */
public class YFAuthAgent {
    private static YFAutoUser currentUser;
    private static boolean oldUserIsMove;

    /** The user that the host logged in; null logs out. */
    public static void setYfCurrentUser(YFAutoUser user) {
        currentUser = user;
    }

    public static YFAutoUser getYfCurrentUser() {
        return currentUser;
    }

    public static void setOldUserIsMove(boolean isMove) {
        oldUserIsMove = isMove;
    }
}
