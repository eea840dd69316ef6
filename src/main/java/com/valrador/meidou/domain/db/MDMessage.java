/*
 * Maps one message row of the tb_msg table through ORMLite annotations, with a generated row id. A
 * new object starts unread, with type 0 and a creation time taken when it is constructed.
 */
package com.valrador.meidou.domain.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_msg")
public class MDMessage {
    
    /**
     * Equals the default value of type, so a message whose type is never set counts as this type.
     */
    public static final int TYPE_NOTIFICATION = 0;
    
    /**
     * Assigned by the database when the row is created; it is 0 on an object that has not been
     * stored yet.
     */
    @DatabaseField(generatedId = true)
    private int id;
    
    @DatabaseField(columnName = "read")
    private boolean read;
    
    @DatabaseField(columnName = "sender")
    private String sender;
    
    @DatabaseField(columnName = "headUrl")
    private String headUrl;
    
    @DatabaseField(columnName = "content")
    private String content;
    
    @DatabaseField(columnName = "contentType")
    private String contentType;
    
    @DatabaseField(columnName = "type")
    private int type;
    
    /**
     * Stamped in milliseconds when the object is built. When ORMLite loads a row, the stored
     * column value replaces this stamp, so a loaded message keeps its original time.
     */
    @DatabaseField(columnName = "created")
    private long created = System.currentTimeMillis();

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public long getCreated() {
        return created;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public boolean getRead() {
        return read;
    }

    public String getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    } 
}
