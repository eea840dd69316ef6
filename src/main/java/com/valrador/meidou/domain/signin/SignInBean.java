/*
 * Mutable holder for one sign-in entry: a day number kept as a string and a flag for whether that
 * day is signed, which stay null and false until set.
 */
package com.valrador.meidou.domain.signin;

public class SignInBean {

    private String dayNumber;
    private boolean signFlag;

    public String getDayNumber() {
        return dayNumber;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }
}
