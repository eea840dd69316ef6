/*
 * Maps one row of the tb_history table through ORMLite annotations. Each row holds a host's id,
 * name and avatar together with a follow count and a follow flag.
 */
package com.valrador.meidou.domain.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_history")
public class History {

    @DatabaseField(columnName = "follownum")
    private int followNum;

    /**
     * The only generated column: ORMLite assigns it when the row is created and stores the key
     * back into this field.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "hostavatar")
    private String hostAvatar;

    /**
     * hostId is a plain column, separate from the generated row id.
     */
    @DatabaseField(columnName = "hostid")
    private int hostId;
    
    @DatabaseField(columnName = "hostname")
    private String hostName;
    
    @DatabaseField(columnName = "isfollow")
    private boolean isFollow;

    public int getFollowNum() {
        return followNum;
    }

    public String getHostAvatar() {
        return hostAvatar;
    }

    public int getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public int getId() {
        return id;
    }

    /**
     * The getter is named getIsFollow, which matches setIsFollow.
     */
    public boolean getIsFollow() {
        return isFollow;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setHostAvatar(String hostAvatar) {
        this.hostAvatar = hostAvatar;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

}
