/*
 * Pairs a project name with the top-level ProjectMember nodes of its team tree.
 */
package com.lordetor.buildcorp.model.member;

import java.util.List;

public class ProjectMembers {

    /**
     *  项目名称
     */
    private String ProjectName ;

    /**
     * The field named List still declares type java.util.List, since in a type position the name
     * resolves to the imported interface.
     */
    private List<ProjectMember> List ;


    public List<ProjectMember> getList() {
        return List;
    }

    public void setList(List<ProjectMember> list) {
        List = list;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }
}
