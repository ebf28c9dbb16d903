/*
 * Wraps ProjectItemModel for a sectioned list through the adapter library's SectionEntity. Header
 * entries take a title and an icon URL, and item entries take one project.
 */
package com.lordetor.buildcorp.model.enterprise;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ProjectItemSectionModel extends SectionEntity<ProjectItemModel> {

    private String iconUrl;

    public ProjectItemSectionModel(boolean isHeader, String header, String iconUrl) {
        super(isHeader, header);
        this.iconUrl = iconUrl;
    }

    /**
     * Leaves iconUrl null. Only the header constructor or setIconUrl gives an entry an icon.
     */
    public ProjectItemSectionModel(ProjectItemModel item) {
        super(item);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
