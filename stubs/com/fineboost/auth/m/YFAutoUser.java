/*
 * Holds four strings, set once by the constructor and returned unchanged by getters.
 */
package com.fineboost.auth.m;

/**
 * Stand-in for the com.fineboost SDK's logged-in user, which is not served.
 */
public class YFAutoUser {
    private final String userid;
    private final String saccount;
    private final String stype;
    private final String archive_id;

    public YFAutoUser(String userid, String saccount, String stype, String archive_id) {
        this.userid = userid;
        this.saccount = saccount;
        this.stype = stype;
        this.archive_id = archive_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getSaccount() {
        return saccount;
    }

    public String getStype() {
        return stype;
    }

    public String getArchive_id() {
        return archive_id;
    }
}
