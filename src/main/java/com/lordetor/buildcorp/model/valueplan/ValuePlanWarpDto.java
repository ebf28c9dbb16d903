/*
 * Bundles the list of quarter entries with one cumulative-total entry, as two independently set
 * references that stay null until assigned.
 */
package com.lordetor.buildcorp.model.valueplan;

import java.util.List;

public class ValuePlanWarpDto {
    private List<ValuePlanStandingBookDetailAppDto> DetailAppDto;
    /**
     * PreTotal is not computed from DetailAppDto; the caller fills in both.
     */
    private ValuePlanPreDto PreTotal;

    public List<ValuePlanStandingBookDetailAppDto> getDetailAppDto() {
        return DetailAppDto;
    }

    public void setDetailAppDto(List<ValuePlanStandingBookDetailAppDto> detailAppDto) {
        DetailAppDto = detailAppDto;
    }

    public ValuePlanPreDto getPreTotal() {
        return PreTotal;
    }

    public void setPreTotal(ValuePlanPreDto preTotal) {
        PreTotal = preTotal;
    }
}
