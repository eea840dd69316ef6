/*
 * Maps one row of the tb_gift table through ORMLite annotations, each field bound to the column
 * named in its annotation. The _id column has no id or generatedId flag, so its value comes only
 * from setId.
 */
package com.valrador.meidou.domain.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_gift")
public class Gift {

    @DatabaseField(columnName = "_id")
    private String _id;

    @DatabaseField(columnName = "price")
    private int price;

    @DatabaseField(columnName = "label")
    private String label;

    @DatabaseField(columnName = "contentUrl")
    private String contentUrl;

    @DatabaseField(columnName = "iconUrl")
    private String iconUrl;

    @DatabaseField(columnName = "type")
    private String type;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return _id;
    }

    /**
     * Returns the label column; setName writes the same field.
     */
    public String getName() {
        return label;
    }

    public int getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setName(String name) {
        this.label = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }
}
