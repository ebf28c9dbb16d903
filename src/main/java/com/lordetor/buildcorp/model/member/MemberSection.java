/*
 * Adapts Member to a sectioned RecyclerView list: one constructor makes a titled header row, the
 * other an item row.
 */
package com.lordetor.buildcorp.model.member;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MemberSection extends SectionEntity<Member> {

    public MemberSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MemberSection(Member member) {
        super(member);
    }
}
