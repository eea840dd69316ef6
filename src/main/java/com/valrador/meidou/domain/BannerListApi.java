/*
 * Holds a list of banner records, each made of string and int fields with plain getters and
 * setters and no checks or derived values. The list stays null until setData is called, and
 * getData returns the stored list itself rather than a copy.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class BannerListApi {
    private List<Banner> data;

    public List<Banner> getData() {
        return data;
    }

    public void setData(List<Banner> data) {
        this.data = data;
    }

    /**
     * Declared as a static nested class, so a Banner can be created without an enclosing
     * BannerListApi.
     */
    public static class Banner {
        /**
         * Fields have package access, so code in this package can read or write them without the
         * accessors. _id and id are separate values, and setting one never changes the other.
         */
        String _id;
        String updatedAt;
        String createdAt;
        String id;
        String coverUrl;
        String extraParam;
        /**
         * The int fields roomType, type and idx read as 0 until set.
         */
        int roomType;
        int type;
        String typeLabel;
        String title;
        String param;
        int idx;

        /**
         * Accessor names follow the field names exactly, underscore included, as in get_id and
         * set_id.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getExtraParam() {
            return extraParam;
        }

        public void setExtraParam(String extraParam) {
            this.extraParam = extraParam;
        }

        public int getRoomType() {
            return roomType;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeLabel() {
            return typeLabel;
        }

        public void setTypeLabel(String typeLabel) {
            this.typeLabel = typeLabel;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }
    }
}
