/*
 * Pairs a user id string with a user name string. Both start null, and nothing here checks that
 * the two belong together.
 */
package com.lordetor.buildcorp.model.worktask;

/**
 * 工单负责人
 */
public class TaskOwnerModel {
    private String UserId;
    private String UserName;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
