/*
 * Holds a response with an int status code and a list of DataBean entries, each an all-string
 * record. Nothing here parses or validates values, so point and RMB stay as text, and any numeric
 * use must convert them first. The data list is reachable both through its public field and
 * through getData/setData, and both paths share the same reference.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class PackageApi{

    private int rtn;
    public List<DataBean> data;

    public int getRtn() {
        return rtn;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field, including point and RMB, is a String that defaults to null, so an entry missing
     * a value yields null from its getter.
     */
    public static class DataBean {
        private String _id;
        private String label;
        private String point;
        private String createdAt;
        private String RMB;
        private String createdBy;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getRMB() {
            return RMB;
        }

        public void setRMB(String RMB) {
            this.RMB = RMB;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }
    }

}
