package com.zentavia.goctapp.main.me.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * User detail from /api/sys/user/app/detail/{userId}. It is passed to the profile screen as a
 * Serializable under "user", so it and Group must stay serializable.
 */
public class GoctUserInfoModel implements Serializable {

    private String id;
    private String username;
    private String realname;
    private String phone;
    /**
     * Sign-in points shown on the Me tab.
     */
    private int currentPoint;
    private List<Group> groupList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPhone() {
        return phone;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    /**
     * Never null: a response with a null or missing groupList gives an empty list.
     */
    public List<Group> getGroupList() {
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        return groupList;
    }

    /**
     * A group the user belongs to.
     */
    public static class Group implements Serializable {

        private String groupName;

        public String getGroupName() {
            return groupName;
        }
    }
}
