/*
 * Describes one vote plugin parsed from a room's plugin notice. The outer object carries the
 * plugin id (sid) and a data block holding the vote type, its end time, how many votes each viewer
 * may cast and the list of options with their running counts.
 */
package com.valrador.meidou.domain.plugin;

import java.util.List;

/**
 * A vote plugin as the room's plugin notice carries it: {"sid":7,"data":{"type":2,"end":<unix s>,
 * "number":<votes per viewer>,"items":[{"index":0,"nickName":"...","avatarUrl":"...","count":0}]}}.
 */
public class VoteBean {

    /**
     * Plugin id; the vote plugin sends 7.
     */
    private int sid;
    private DataBean data;

    public int getSid() {
        return sid;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        /**
         * Seconds since the epoch, per the class doc; multiply by 1000 before comparing with
         * System.currentTimeMillis().
         */
        private long end;
        /**
         * Votes each viewer may cast.
         */
        private int number;
        private List<ItemsBean> items;

        public int getType() {
            return type;
        }

        public long getEnd() {
            return end;
        }

        public int getNumber() {
            return number;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One option: the person voted for and the votes counted so far.
         */
        public static class ItemsBean {
            /**
             * The option's position as the server numbers it, starting at 0 in the sample.
             */
            private int index;
            private String nickName;
            private String avatarUrl;
            /**
             * Votes counted so far.
             */
            private int count;

            public int getIndex() {
                return index;
            }

            public String getNickName() {
                return nickName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
