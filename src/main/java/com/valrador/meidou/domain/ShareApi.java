/*
 * Models the response to a share action: an int rtn, an error message and a single DataBean
 * holding bonus, checked, completeCondition, shareCount and userId. No field carries
 * @SerializedName, so the field names serve as the JSON keys. The numbers and the flag are
 * primitives, so missing keys read as 0 or false.
 */
package com.valrador.meidou.domain;

public class ShareApi {

    private int rtn;
    /**
     * Stays null when the response leaves it out, so check it before displaying it.
     */
    private String errMsg;
    /**
     * A single object here, not a list as in the search and tag responses.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getRtn() {
        return rtn;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public static class DataBean {

        private int bonus;
        private boolean checked;
        private int completeCondition;
        private int shareCount;
        private int userId;

        public int getBonus() {
            return bonus;
        }

        public int getCompleteCondition() {
            return completeCondition;
        }

        public int getShareCount() {
            return shareCount;
        }

        public int getUserId() {
            return userId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setCompleteCondition(int completeCondition) {
            this.completeCondition = completeCondition;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

}
