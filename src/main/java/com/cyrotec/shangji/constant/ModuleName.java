package com.cyrotec.shangji.constant;

/** Module names sent to the server as module_name (by name()). */
public enum ModuleName {
    /**
     * The constants are lower case because name() is the value sent to the server. Renaming a
     * constant changes what the server receives.
     */
    commodity, course, crowdfunding, evaluate, figure, question, story
}
