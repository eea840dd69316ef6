/*
 * Holds a response with an rtn int, an errMsg string and a DataBean of follow-task values: a user
 * id, a completion condition, a follow count, a bonus and a checked flag. Values are only stored
 * and returned. Nothing here compares followCount against completeCondition or sets checked from
 * them.
 */
package com.valrador.meidou.domain;

public class FocusOnApi {
    private DataBean data;
    private int rtn;
    private String errMsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * Declared as a static nested class, so it can be built on its own; unset ints read 0 and
     * checked reads false.
     */
    public static class DataBean {
        private int userId;
        private int completeCondition;
        private int followCount;
        private int bonus;
        private boolean checked;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCompleteCondition() {
            return completeCondition;
        }

        public void setCompleteCondition(int completeCondition) {
            this.completeCondition = completeCondition;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public int getBonus() {
            return bonus;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
