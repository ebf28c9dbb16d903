/*
 * Holds one work item: identifiers, a name, a planned completion date, owner text, integer status
 * and overdue values, flags, and a list of MobileConfigsEntity entries. Each entry carries a field
 * value together with its ordering numbers and title flags. Every accessor only reads or writes
 * its field, so overdue state, ordering and owner text are never derived here. The nested entity
 * type is an inner class, so each entry is bound to an enclosing WorkItemModel instance.
 */
package com.lordetor.buildcorp.model.worktask;

import java.util.Date;
import java.util.List;

public class WorkItemModel {
    private String Id;
    private String WorkName;
    private String TemplateId;
    /**
     * Both date fields are mutable java.util.Date objects returned without copying, so modifying a
     * returned date alters this item.
     */
    private Date PlanCompleteDate;
    /**
     * OnwerUser and Owner are two separate strings, and setting either one leaves the other
     * unchanged.
     */
    private String OnwerUser;
    private int Status;
    private int Diff;
    /**
     * The list is stored and returned by reference, so changes to the returned list change this
     * item. It is null until setMobileConfigs runs.
     */
    private  List<MobileConfigsEntity> MobileConfigs;
    private String Name;//灯箱名称
    private String Owner;//负责人名称
    private int OverdueDays;
    private int OverdueStatus;//是否逾期 0不逾期，1逾期
    private Date MinPlanComplateDate;//最小工单的规定最小时间
    private boolean IsDelete;
    private boolean IsShowOwner;

    /**
     * Named getDelete rather than isDelete, so introspection sees a boolean property called
     * delete. IsShowOwner instead uses isShowOwner/setShowOwner, which gives the property name
     * showOwner.
     */
    public boolean getDelete() {
        return IsDelete;
    }

    public void setDelete(boolean delete) {
        IsDelete = delete;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setDiff(int Diff) {
        this.Diff = Diff;
    }

    public void setMobileConfigs(List<MobileConfigsEntity> MobileConfigs) {
        this.MobileConfigs = MobileConfigs;
    }

    public void setWorkName(String WorkName) {
        this.WorkName = WorkName;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setOnwerUser(String OnwerUser) {
        this.OnwerUser = OnwerUser;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public void setPlanCompleteDate(Date PlanCompleteDate) {
        this.PlanCompleteDate = PlanCompleteDate;
    }

    public int getStatus() {
        return Status;
    }

    public int getDiff() {
        return Diff;
    }

    public List<MobileConfigsEntity> getMobileConfigs() {
        return MobileConfigs;
    }

    public String getWorkName() {
        return WorkName;
    }

    public String getId() {
        return Id;
    }

    public String getOnwerUser() {
        return OnwerUser;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public Date getPlanCompleteDate() {
        return PlanCompleteDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public int getOverdueDays() {
        return OverdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        OverdueDays = overdueDays;
    }

    public int getOverdueStatus() {
        return OverdueStatus;
    }

    public void setOverdueStatus(int overdueStatus) {
        OverdueStatus = overdueStatus;
    }

    public Date getMinPlanComplateDate() {
        return MinPlanComplateDate;
    }

    public void setMinPlanComplateDate(Date minPlanComplateDate) {
        MinPlanComplateDate = minPlanComplateDate;
    }

    public boolean isShowOwner() {
        return IsShowOwner;
    }

    public void setShowOwner(boolean showOwner) {
        IsShowOwner = showOwner;
    }

    /**
     * MobileConfigsEntity is not static, so its implicit constructor takes an enclosing
     * WorkItemModel. It is created as outer.new MobileConfigsEntity(), and code that instantiates
     * classes through a no-argument constructor cannot build it without that outer instance.
     */
    public  class MobileConfigsEntity {
        private String TemplateFieldId;
        private String FieldValue;
        private boolean IsDrag;
        /**
         * Order, FieldOrder and OrderNumber are three independent ints. None is computed from
         * another, and each is 0 until set.
         */
        private int Order;
        private String FieldName;
        private int FieldOrder;
        private boolean IsMainTitle;
        private boolean IsSecondTitle;
        private int FieldPercent;
        private int OrderNumber;

        public void setOrder(int Order) {
            this.Order = Order;
        }

        public void setFieldPercent(int FieldPercent) {
            this.FieldPercent = FieldPercent;
        }

        public void setFieldOrder(int FieldOrder) {
            this.FieldOrder = FieldOrder;
        }

        /**
         * The title and drag flags use setIsX and isIsX accessors, so introspection names these
         * properties isMainTitle, isDrag and isSecondTitle.
         */
        public void setIsMainTitle(boolean IsMainTitle) {
            this.IsMainTitle = IsMainTitle;
        }

        public void setTemplateFieldId(String TemplateFieldId) {
            this.TemplateFieldId = TemplateFieldId;
        }

        public void setIsDrag(boolean IsDrag) {
            this.IsDrag = IsDrag;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public void setFieldValue(String FieldValue) {
            this.FieldValue = FieldValue;
        }

        public void setIsSecondTitle(boolean IsSecondTitle) {
            this.IsSecondTitle = IsSecondTitle;
        }

        public void setFieldName(String FieldName) {
            this.FieldName = FieldName;
        }

        public int getOrder() {
            return Order;
        }

        public int getFieldPercent() {
            return FieldPercent;
        }

        public int getFieldOrder() {
            return FieldOrder;
        }

        public boolean isIsMainTitle() {
            return IsMainTitle;
        }

        public String getTemplateFieldId() {
            return TemplateFieldId;
        }

        public boolean isIsDrag() {
            return IsDrag;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public String getFieldValue() {
            return FieldValue;
        }

        public boolean isIsSecondTitle() {
            return IsSecondTitle;
        }

        public String getFieldName() {
            return FieldName;
        }
    }
}
