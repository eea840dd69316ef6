/*
 * Holds a check-in response: an rtn int, an errMsg string and a DataBean with the user's check-in
 * state. No logic runs here; each getter returns what was last set, with unset ints at 0, booleans
 * false and objects null.
 */
package com.valrador.meidou.domain;

public class CheckinApi {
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
     * Declared as a static nested class, so a DataBean can exist without a CheckinApi around it.
     */
    public static class DataBean {
        private int userId;
        private int checkInDays;
        /**
         * Kept as a string; nothing here parses it or compares it with the current day.
         */
        private String lastCheckInDate;
        /**
         * todayCheckIn and checked are stored separately and are never derived from each other or
         * from lastCheckInDate.
         */
        private boolean todayCheckIn;
        private boolean checked;
        /**
         * giftFree and addGiftFree are separate counts, and this class does not add one to the
         * other.
         */
        private int giftFree;
        private int addGiftFree;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getCheckInDays() {
            return checkInDays;
        }

        public void setCheckInDays(int checkInDays) {
            this.checkInDays = checkInDays;
        }

        public String getLastCheckInDate() {
            return lastCheckInDate;
        }

        public void setLastCheckInDate(String lastCheckInDate) {
            this.lastCheckInDate = lastCheckInDate;
        }

        public boolean isTodayCheckIn() {
            return todayCheckIn;
        }

        public void setTodayCheckIn(boolean todayCheckIn) {
            this.todayCheckIn = todayCheckIn;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getGiftFree() {
            return giftFree;
        }

        public void setGiftFree(int giftFree) {
            this.giftFree = giftFree;
        }

        public int getAddGiftFree() {
            return addGiftFree;
        }

        public void setAddGiftFree(int addGiftFree) {
            this.addGiftFree = addGiftFree;
        }
    }
}
