package com.valrador.meidou.domain;

import java.util.List;

/**
 * Reply of a performer's contribution board, largest contributor first.
 */
public class ContributeApi {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One row of the contribution board: the points a user has given and that user.
     */
    public static class DataBean {
        private int pointSent;
        private UserBean user;

        public int getPointSent() {
            return pointSent;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The contributor shown on a board row.
         */
        public static class UserBean {
            private int userId;
            private String nickName;
            private String avatarUrl;
            private String gender;
            private int level;

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getGender() {
                return gender;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
