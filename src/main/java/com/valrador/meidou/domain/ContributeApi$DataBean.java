package com.valrador.meidou.domain;

/**
 * One row of the contribution board: the points a user has given and that user.
 */
public class ContributeApi$DataBean {
    private int pointSent;
    private ContributeApi$DataBean$UserBean user;

    public int getPointSent() {
        return pointSent;
    }

    public ContributeApi$DataBean$UserBean getUser() {
        return user;
    }
}
