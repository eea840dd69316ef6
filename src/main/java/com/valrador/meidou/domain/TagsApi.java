/*
 * Models a tag-list response: an int rtn and a list of tags. Each tag holds an id, a creation-time
 * string, a kind, a label and a livingCount. Fields are matched to JSON keys by name, so _id must
 * keep its leading underscore to receive that key.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class TagsApi {

    private int rtn;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public static class DataBean {

        private String _id;
        private String createdAt;
        private String kind;
        private String label;
        private int livingCount;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getKind() {
            return kind;
        }

        public String getLabel() {
            return label;
        }

        public int getLivingCount() {
            return livingCount;
        }

        /**
         * The accessor names follow the field, underscore included, so the id is read through
         * get_id and written through set_id.
         */
        public String get_id() {
            return _id;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLivingCount(int livingCount) {
            this.livingCount = livingCount;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }

}
