package com.bririnix.kengwan.tools;

public class PromoteTools {

    private static final PromoteTools instance = new PromoteTools();

    public static PromoteTools getInstance() {
        return instance;
    }

    // The promoter of this build, from the "promote_id" setting; 0 is the platform itself.
    public String getPromoteId() {
        return System.getProperty("promote_id", "0");
    }
}
