/*
 * Collects the server addresses the app calls as string constants: a few absolute page and preview
 * addresses, and many relative API paths grouped by server module. Four of the absolute addresses
 * are built by appending a page path to URL_BASE, and two others carry their own host. The
 * relative paths have no scheme or host, so a caller must join each one to a server address before
 * sending a request. Nothing here is computed at run time or holds mutable state. The nested
 * classes are static holders reached as UrlUtil.Group.Name, and one simple name can appear in
 * several groups with a different path each time.
 */
package com.lordetor.buildcorp.utils;

/**
 * Every member is a static final String initialised from literals or from other constants, so each
 * is a compile-time constant that the Java compiler copies into the classes that use it. After
 * changing a value, rebuild every caller as well as this class, or the callers keep the old text.
 */
public class UrlUtil {
    /**
     * URL_BASE_DOWNLOAD, URL_LINK_HOME, URL_LINK_PROJECT and URL_LINK_JIANGKANG are built from
     * this value. Changing the host here moves all four, but not WPS_URL or
     * URL_LINK_JIANGKANG_DENGJI, which spell out their own hosts. The trailing slash is needed
     * because the appended suffixes start without one, so the join has exactly one slash between
     * host and path.
     */
    public static final String URL_BASE = "http://app-server.example/";// 服务器地址
    /**
     * The value ends with "?", so a caller can append a query string directly. For example,
     * appending "a=1" gives URL_BASE followed by "static/AppDownload/index.html?a=1". Adding
     * another "?" or "&" in front would change the query the page receives.
     */
    public static final String URL_BASE_DOWNLOAD = URL_BASE+"static/AppDownload/index.html?";// 下载路径
    /**
     * Both operands of the + are constants, so the compiler joins them and the result is a
     * constant too. The same holds for URL_LINK_PROJECT and URL_LINK_JIANGKANG.
     */
    public static final String URL_LINK_HOME = URL_BASE+"link/appNewIndex/index.html";// 首页
    /**
     * This address does not use URL_BASE, and it ends with "fileid=", so the file id is appended
     * as that parameter's value. An id of 123 gives the same text followed by "fileid=123".
     */
    public static final String WPS_URL = "http://file-server.example/Office/PreviewSimple?fileid=";// WPS预览地址
    /**
     * From here on the constants are bare paths with no scheme or host. Each must be joined to a
     * server address before use, and this class does not say which server that is.
     */
    public static final String SiteSetting="/Api/Common/SiteSetting/File";//获取网站公共配置
    /**
     * This path starts with an extra "/PreviewNew" segment before "/Api", unlike the other Api
     * paths. Keep that segment when joining it to a base address.
     */
    public static final String PreviewNew="/PreviewNew/Api/Doc/BuildCorpFile/PreviewNew";//文件预览
    public static final String IsExistEnterpriseName="/Api/Auth/Account/IsExistEnterpriseName";
    public static final String URL_LINK_PROJECT = URL_BASE+"link/projectBoard/index.html";// 项目看板
    public static final String URL_LINK_JIANGKANG = URL_BASE+"link/epidemic-app/index.html";// 防疫页面
    /**
     * This uses the same page path as URL_LINK_JIANGKANG but a separate, hard-coded host. Editing
     * URL_BASE leaves this address unchanged, so the two can point at different servers.
     */
    public static final String URL_LINK_JIANGKANG_DENGJI = "http://health-server.example/link/epidemic-app/index.html";// 防疫登记页面
    /**
     * 质安隐患
     */
    public static final String URL_GetSecurityTypesList = "/Api/QsTrack/QsTrackController/GetSecurityTypesList";//问题类别
    /**
     * The javadoc headings only group these fields visually. All fields at this level share the
     * one class scope, so their names must be unique across the headings, and the URL_ prefixes
     * keep them apart. Several of these fields use the same "/Api/QsTrack/QsTrackController/"
     * prefix.
     */
    public static final String URL_GetIndexPSlineChart = "/Api/QsTrack/QsTrackController/GetIndexPSlineChart";//质量和安全（缺陷隐患）整改完成情况
    /**
     * 质量模块
     */
    public static final String URL_GetQsTrackQualityCount = "/Api/QsTrack/QsTrackController/GetQsTrackQualityCount";//质量缺陷
    public static final String URL_UpdateQstrackPersonAndStaus="/Api/QsTrack/QsTrackController/UpdateQstrackPersonAndStaus";//重新分配责任人/重新下发/打回
    public static final String URL_RevokeQstrack="/Api/QsTrack/QsTrackController/RevokeQstrack";//撤回缺陷
    public static final String URL_DelQstrackdetailed="/Api/QsTrack/QsTrackController/DelQstrackdetailed";//删除缺陷明细
    public static final String URL_DelQstrack="/Api/QsTrack/QsTrackController/DelQstrack";//删除缺陷
    public static final String URL_DelQualitychecking="/Api/QsTrack/QsTrackController/DelQualitychecking";//删除质量检查
    public static final String URL_RevokeQualitychecking="/Api/QsTrack/QsTrackController/RevokeQualitychecking";//撤回质量检查


    //账号模块
    public static final String URL_Account_Login = "/Api/Auth/Account/Login";//账号登录
    /**
     * The URL_Account_ fields and the nested Account class further down both use the
     * "/Api/Auth/Account/" prefix. Callers reach these as UrlUtil.URL_Account_X and those as
     * UrlUtil.Account.X, so check both places before adding a path for this controller.
     */
    public static final String URL_Account_LoginByPhone = "/Api/Auth/Account/LoginByPhone";//手机号登录
    /**
     * This is one of four paths that request a phone code: this one, URL_Account_GetPhoneCode, and
     * the two in ValidCode. Each is a separate server path, so use the one that matches the flow
     * rather than treating them as interchangeable.
     */
    public static final String URL_Account_GetPhoneLoginCode = "/Api/Auth/Account/GetPhoneLoginCode";//手机号登录获取验证码
    public static final String URL_Account_UpdatePassWord  = "/Api/Auth/Account/UpdatePassWord";//修改密码
    public static final String URL_Account_GetPhoneCode  = "/Api/Auth/Account/GetPhoneCode";//修改密码获取验证码
    public static final String URL_Account_UpdatePhone  = "/Api/Auth/Account/UpdatePhone";//修改手机号
    public static final String URL_Account_CheckOtherProject  = "/Api/Auth/Account/CheckOtherProject";//是否校验其他项目
    public static final String URL_Account_GetMyProjects = "/Api/Auth/Account/GetMyProjects";//获取所有企业和项目
    public static final String URL_Account_GetUser = "/Api/Auth/Account/GetUser";//账号信息
    public static final String URL_Account_GetUserList = "/Api/Auth/Account/GetUserList";//账号列表
    public static final String URL_Account_GetProjectWeather = "/Api/Auth/Account/GetProjectWeather";//项目天气预报
    public static final String URL_Account_GetAllowSelectedArePhotos = "/Api/Auth/Account/GetAllowSelectedArePhotos";//获取当前企业配置

    /**
     *  监测模块
     */
    public static final String URL_Monitor_GetMonitorConfigListByGroup = "/Api/Monitor/MonitorConfig/GetMonitorConfigListByGroup";//根据组别获取视频配置列表
    public static final String URL_Monitor_GetMonitorOnlineTotals = "/Api/Monitor/MonitorConfig/GetMonitorOnlineTotals";//获取在线监控数量
    public static final String URL_Monitor_StartPlay = "/Api/Monitor/MonitorConfig/StartPlay";//开始播放






    /**
     * 质量问题模块
     */
    public static final String URL_QsTrack_GetQsTracks = "/Api/QsTrack/QsTrackController/GetQsTracks";//获取质量问题
    public static final String URL_QsTrack_GetTraImageID = "/Api/QsTrack/QsTrackController/GetTraImageID";//上传图片接口
    public static final String URL_QsTrack_AddQPosition = "/Api/QsTrack/QsTrackController/AddQPosition";//添加质量问题位置
    public static final String URL_QsTrack_GetQPositions = "/Api/QsTrack/QsTrackController/GetQPositions";//查询质量问题位置
    public static final String URL_QsTrack_GetFileMonDBID = "/Api/QsTrack/QsTrackController/GetFileMonDBID";//获取对应模型里面的monDBID
    public static final String URL_QsTrack_GetHistoryOrgs = "/Api/QsTrack/QsTrackController/GetHistoryOrgs";//获取模型历史整改单位
    public static final String URL_QsTrack_GetIndexModel = "/Api/QsTrack/QsTrackController/GetIndexModel";//质量模型
    public static final String URL_QsTrack_GetQsTrack = "/Api/QsTrack/QsTrackController/GetQsTrack";//获取质量问题详情
    public static final String URL_QsTrack_GetQsTrackDeatil = "/Api/QsTrack/QsTrackController/GetQsTrackDeatil";//获取质量问题明细
    public static final String URL_QsTrack_GetTrackCode = "/Api/QsTrack/QsTrackController/GetTrackCode";//获取质量问题编号
    public static final String URL_QsTrack_QsTrackAdd = "/Api/QsTrack/QsTrackController/QsTrackAdd";//确定创建质量问题
    public static final String URL_QsTrack_GetIndexPSProblemCount = "/Api/QsTrack/QsTrackController/GetIndexPSProblemCount";//获取质量问题数量按状态区分
    public static final String URL_QsTrack_GetProgressDelayList = "/Api/QsTrack/QsTrackController/GetProgressDelayList";//延时申请列表
    public static final String URL_QsTrack_Add = "/Api/QsTrack/QsTrackController/Add";//质量问题分配
    public static final String URL_QsTrack_AddWorkingProcedure = "/Api/QsTrack/QsTrackController/AddWorkingProcedure";//质量问题新增工序
    public static final String URL_QsTrack_GetParentPositionWorkingprocedureModel = "/Api/QsTrack/QsTrackController/GetParentPositionWorkingprocedureModel";//父工点
    public static final String URL_QsTrack_GetPositionWorkingprocedureModel = "/Api/QsTrack/QsTrackController/GetPositionWorkingprocedureModel";//工点结构




    /**
     * 质量检查
     */
    public static final String URL_QsTrack_QualitycheckingAdd="/Api/QsTrack/QsTrackController/QualitycheckingAdd";//添加质量检查
    public static final String URL_QsTrack_GetQualitycheChkingkModel="/Api/QsTrack/QsTrackController/GetQualitycheChkingkModel";//获取质量检查列表
    public static final String URL_QsTrack_GetQualitycheckingdetailed="/Api/QsTrack/QsTrackController/GetQualitycheckingdetailed";//获取质量检查明细
    public static final String URL_QsTrack_DelQualitycheckingdetailed="/Api/QsTrack/QsTrackController/DelQualitycheckingdetailed";//删除质量检查明细
    public static final String URL_QsTrack_Addqualitychecking="/Api/QsTrack/QsTrackController/Addqualitychecking";//添加质量检查





    /**
     * 档案模块
     */
    public static final String URL_DOCINFO_Add = "/Api/DocInfo/DocInfoController/Add"; // 新建一个分部分项工程档案
    public static final String URL_DOCINFO_GetDocInfos = "/Api/DocInfo/DocInfoController/GetDocInfos"; // 根据条件获取档案列表
    public static final String URL_DOCINFO_GetDocInfosByKeyWord = "/Api/DocInfo/DocInfoController/GetDocInfosByKeyWord"; // 根据关键字获取档案列表
    public static final String URL_DOCINFO_FileAdd = "/Api/DocInfo/DocInfoController/FileAdd";//新建一份档案资料信息
    public static final String URL_DOCINFO_GetDocFileModelList = "/Api/DocInfo/DocInfoController/GetDocFileModelList";//根据档案ID获取档案资料列表
    public static final String URL_DOCINFO_GetFileDeatil = "/Api/DocInfo/DocInfoController/GetFileDeatil";//获取档案资料详情
    public static final String URL_DOCINFO_GetDocInfoDeatil = "/Api/DocInfo/DocInfoController/GetDocInfoDeatil";//根据档案编号获取档案信息
    public static final String URL_DOCINFO_FileDel= "/Api/DocInfo/DocInfoController/FileDel";//删除档案资料
    public static final String URL_DOCINFO_Del= "/Api/DocInfo/DocInfoController/Del";//删除档案
    public static final String URL_DOCINFO_DocInfoFileImport= "/Api/DocInfo/DocInfoController/DocInfoFileImport";//导入档案资料

    /**
     * 以下为项目地址
     */

    public static class ActionCache {
        /**
         * From here on, endpoints live in static nested classes named mostly after their
         * controller segment. Callers reference them as UrlUtil.ActionCache.Meta, with no instance
         * of any class needed.
         */
        public static final String Meta = "/Api/Common/ActionCache/Meta";//根据项目ID更新地址
    }

    /**
     * 决策数据
     */
    public static class ServerData{
        /**
         * 安全隐患
         */
        public static class HiddenDangerData{
            /**
             * The ServerData groups sit two levels deep, so the full name is like
             * UrlUtil.ServerData.HiddenDangerData.GetHiddenDangers. Their paths begin with
             * "/AppData/" rather than "/Api/", which sets them apart from the rest of the file.
             */
            public static final String GetHiddenDangers= "/AppData/HiddenDangerData/GetHiddenDangers";
            public static final String GetHistoryHDangerQuestionTypelist= "/AppData/HiddenDangerData/GetHistoryHDangerQuestionTypelist";
            public static final String GetHistoryHDangerOrglist= "/AppData/HiddenDangerData/GetHistoryHDangerOrglist";
        }
        /**
         * 质量检查
         */
        public static class QualityCheckingData{
            /**
             * This group holds a single path. Add any new QualityCheckingData endpoints here so
             * the ServerData nesting still matches the path prefix.
             */
            public static final String GetQualityCheckingDetailList= "/AppData/QualityCheckingData/GetQualityCheckingDetailList";
        }
        /**
         * 质量缺陷
         */
        public static class QualityDefectData{
            /**
             * These fields mirror the HiddenDangerData group above: one detail list plus two
             * history lists, under the QualityDefectData segment.
             */
            public static final String GetQualityDefectDeatilList= "/AppData/QualityDefectData/GetQualityDefectDeatilList";
            public static final String GetHistoryQDefectQuestionTypelist= "/AppData/QualityDefectData/GetHistoryQDefectQuestionTypelist";
            public static final String GetHistoryQDefectOrglist= "/AppData/QualityDefectData/GetHistoryQDefectOrglist";
        }
        /**
         * WBS
         */
        public static class WBSData{
            /**
             * ProgressData below also has a GetWBSList field, but with a different path. Being in
             * separate classes, the two never clash, and the qualified name decides which one is
             * sent.
             */
            public static final String GetWBSList= "/AppData/WBSData/GetWBSList";
            public static final String GetProcessList = "/AppData/WBSData/GetProcessList";
        }
        /**
         * 进度模块
         */
        public static class Completion{
            /**
             * This ServerData.Completion shares its simple name with the top-level Completion
             * class. Inside the ServerData body, the simple name Completion means this nested
             * class; outside it, UrlUtil.Completion means the "/Api/Schedule/Completion" group.
             */
            public static final String GetAllList= "/AppData/ScheduleCompletionData/GetAllList";
        }
        /**
         * 档案模板
         */
        public static class ConstructionTemplateData{
            /**
             * Each of these paths is copied verbatim from the ConstructionTemplateData segment,
             * under the "/AppData/" prefix shared by ServerData.
             */
            public static final String GetConstructionRecord= "/AppData/ConstructionTemplateData/GetConstructionRecord";
            public static final String GetTemplateByProjectType= "/AppData/ConstructionTemplateData/GetTemplateByProjectType";
            public static final String GetTemplateContentByProject= "/AppData/ConstructionTemplateData/GetTemplateContentByProject";
        }
        /**
         * 项目知识库
         */
        public static class ProjectKnowledgeData{
            /**
             * The ProjectKnowledgeBaseMobile class further down covers the same area through
             * "/Api/Doc/...". This one reads through the "/AppData/" route instead.
             */
            public static final String GetAllFolderFiles= "/AppData/ProjectKnowledgeData/GetAllFolderFiles";
        }
        /**
         * 进度管理
         */
        public static class ProgressData{
            /**
             * These paths use the ProgressData segment, which differs from the
             * "/Api/Schedule/Progress/" paths in the top-level Progress class.
             */
            public static final String GetMarkTree= "/AppData/ProgressData/GetMarkTree";
            public static final String GetProgressList= "/AppData/ProgressData/GetProgressList";
            public static final String GetWBSList= "/AppData/ProgressData/GetWBSList";
        }
    }

    /**
     * 进度监控
     */
    public static class Monitor{
        /**
         * These fields share the StartPlay and GetMonitorConfigListByGroup names with
         * MonitorRestructure, MonitorMobile and the URL_Monitor_ fields. Only this group uses the
         * "/Api/Schedule/Monitor/" prefix.
         */
        public static final String GetMonitorConfigListByGroup= "/Api/Schedule/Monitor/GetMonitorConfigListByGroup";
        public static final String StartPlay= "/Api/Schedule/Monitor/StartPlay";
    }

    /**
     * 进度管理
     */
    public static class Completion{
        /**
         * Fields in this group and in CompletionMobile both resolve to
         * "/Api/Schedule/Completion/...". The split between the two classes does not change the
         * controller that receives the call.
         */
        public static final String GetProjectCompletionDetailed= "/Api/Schedule/Completion/GetProjectCompletionDetailed";
        public static final String GetProjectPlanCompletionDetailed= "/Api/Schedule/Completion/GetProjectPlanCompletionDetailed";
        /**
         * Wbs.AddProcess has the same simple name but the path "/Api/Schedule/Wbs/AddProcess". The
         * two constants lead to different endpoints.
         */
        public static final String AddProcess= "/Api/Schedule/Completion/AddProcess";
        public static final String AddCompleteWork= "/Api/Schedule/Completion/AddCompleteWork";
        public static final String GetLogs= "/Api/Schedule/Completion/GetLogs";
        public static final String AddStartWork= "/Api/Schedule/Completion/AddStartWork";
    }

    /**
     * 进度里程碑
     */
    public static class CompletionMobile{
        /**
         * Although this group is named CompletionMobile, all three of its paths use the Completion
         * controller segment rather than a CompletionMobile one.
         */
        public static final String GetScheduleDelays= "/Api/Schedule/Completion/GetScheduleDelays";
        public static final String SearchCompletion= "/Api/Schedule/Completion/SearchCompletion";
        /**
         * Plan.UpdatePlanDetail has the same name but sits under "/Api/Schedule/Plan/", so the two
         * update calls reach different controllers.
         */
        public static final String UpdatePlanDetail= "/Api/Schedule/Completion/UpdatePlanDetail";
    }

    /**
     * 进度计划
     */
    public static class PlanMobile{
        /**
         * The plan list comes from the PlanMobile segment. The detail and update calls are in the
         * Plan class below.
         */
        public static final String GetPlanList= "/Api/Schedule/PlanMobile/GetPlanList";
    }
    /**
     * 进度计划
     */
    public static class Plan{
        public static final String GetPlanDetail= "/Api/Schedule/Plan/GetPlanDetail";
        /**
         * GetMobilePlanDetailList sits under the Plan controller even though PlanMobile holds the
         * list call. Keep that in mind when moving between plan list and plan detail screens.
         */
        public static final String GetMobilePlanDetailList= "/Api/Schedule/Plan/GetMobilePlanDetailList";
        public static final String UpdatePlanDetail= "/Api/Schedule/Plan/UpdatePlanDetail";
    }
    /**
     * Wbs
     */
    public static class Wbs{
        /**
         * Only AddProcess lives under the Wbs controller. The other WBS calls are in WbsMobile.
         */
        public static final String AddProcess= "/Api/Schedule/Wbs/AddProcess";
    }
    /**
     * Wbs
     */
    public static class WbsMobile{
        /**
         * GetMobileSecondWbsModelList and GetMobileSecondWbsModelListByPlan are separate
         * endpoints. The ByPlan suffix is part of the path itself, not a query parameter.
         */
        public static final String GetMobileSecondWbsModelList= "/Api/Schedule/WbsMobile/GetMobileSecondWbsModelList";
        public static final String SafeQualityDelete= "/Api/Schedule/WbsMobile/SafeQualityDelete";
        public static final String WBSAdd= "/Api/Schedule/WbsMobile/WBSAdd";
        public static final String SafeQualityAdd= "/Api/Schedule/WbsMobile/SafeQualityAdd";
        public static final String GetMobileSecondWbsModelListByPlan= "/Api/Schedule/WbsMobile/GetMobileSecondWbsModelListByPlan";
    }
    /**
     * 施工记录
     */
    public static class ConstructionRecord{
        /**
         * This group's paths use the "/Api/DataManager/" prefix, unlike the Schedule and Doc
         * groups around it.
         */
        public static final String GetRecordDataByCheckId= "/Api/DataManager/ConstructionRecord/GetRecordDataByCheckId";
        public static final String GetRecordDataByWbsId= "/Api/DataManager/ConstructionRecord/GetRecordDataByWbsId";
        public static final String AddConstruction= "/Api/DataManager/ConstructionRecord/AddConstruction";
    }

    /**
     * 施工记录模板
     */
    public static class ConstructionTemplate{

    }

    /**
     * 产值计划
     */
    public static class ValuePlan{
        /**
         * Both value-plan paths sit under "/Api/Schedule/ValuePlan/".
         */
        public static final String GetAppValuePlanList= "/Api/Schedule/ValuePlan/GetAppValuePlanList";
        public static final String GetAppValuePlanDetail= "/Api/Schedule/ValuePlan/GetAppValuePlanDetail";
    }

    /**
     * 通讯录
     */
    public static class ProjectTeamsInfo{
        /**
         * Two of these paths sit directly under the ProjectTeamsInfo controller, while the four
         * Book paths add a "/Mobile/" segment. Copy the exact prefix when adding new entries.
         */
        public static final String GetDepartListByProjectId= "/Api/BaseInfo/ProjectTeamsInfo/GetDepartListByProjectId";//根据项目ID获取部门列表
        public static final String GetDutyList= "/Api/BaseInfo/ProjectTeamsInfo/GetDutyList";//获取职务列表
        public static final String BookSerchMember= "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookSerchMember";//通用搜索
        public static final String BookGetProjectTeam= "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetProjectTeam";//获取项目团队
        public static final String BookGetChildOrgAndDeptMembersById= "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetChildOrgAndDeptMembersById";//获取下级组织和部门成员
        public static final String BookGetMemberDetailById= "/Api/BaseInfo/ProjectTeamsInfo/Mobile/BookGetMemberDetailById";//获取成员详情
    }
    /**
     * 产值管理
     */
    public static class ProductionManage{

        /**
         * These four read-only queries share the "/Api/Schedule/ProductionManage/" prefix.
         */
        public static final String GetProgressExamineData= "/Api/Schedule/ProductionManage/GetProgressExamineData";
        public static final String GetNodeWarningData= "/Api/Schedule/ProductionManage/GetNodeWarningData";
        public static final String GetOutputValueWarningData= "/Api/Schedule/ProductionManage/GetOutputValueWarningData";
        public static final String GetScheduleLedger= "/Api/Schedule/ProductionManage/GetScheduleLedger";
    }

    /**
     * 工单任务
     */
    public static class WorkTaskApp{
        /**
         * Most of these paths use the WorkTaskApp segment. The exception is GetTempTypeList, which
         * is grouped here but names the WorkTemplate controller.
         */
        public static final String GetWorkAppCount= "/Api/Work/WorkTaskApp/GetWorkAppCount";
        public static final String GetTaskCountByClass= "/Api/Work/WorkTaskApp/GetTaskCountByClass";
        public static final String GetTaskByClass= "/Api/Work/WorkTaskApp/GetTaskByClass";
        public static final String GetTaskDetail= "/Api/Work/WorkTaskApp/GetTaskDetail";
        public static final String GetAppWorkOnlyByTemplate= "/Api/Work/WorkTaskApp/GetAppWorkOnlyByTemplate";
        public static final String GetAppWorkByTemplate= "/Api/Work/WorkTaskApp/GetAppWorkByTemplate";
        public static final String GetAppTemplateWorkCount= "/Api/Work/WorkTaskApp/GetAppTemplateWorkCount";
        public static final String GetTempTypeList= "Api/Work/WorkTemplate/GetTempTypeList";
        public static final String GetTemplateSearch= "/Api/Work/WorkTaskApp/GetTemplateSearch";
        public static final String GetProjectTemplateStatistics= "/Api/Work/WorkTaskApp/GetProjectTemplateStatistics";
        public static final String GetAppWorkField= "/Api/Work/WorkTaskApp/GetAppWorkField";//工作字段
    }

    /**
     * 进度
     */
    public static class Progress{
        /**
         * These progress write paths use "/Api/Schedule/Progress/". The ServerData.ProgressData
         * paths are only for reads under "/AppData/".
         */
        public static final String AddProgress= "/Api/Schedule/Progress/AddProgress";
        public static final String AddProgressDetailed= "/Api/Schedule/Progress/AddProgressDetailed";
        public static final String UploadFiles= "/Api/Schedule/Progress/UploadFiles";
    }

    /**
     * 项目知识库
     */
    public static class ProjectKnowledgeBaseMobile{
        /**
         * RepositoryMobile has its own FolderAdd, FolderFileDel, FolderFileMove and
         * GetFileDetailed under "/Api/Doc/RepositoryMobile/". Same names, different endpoints.
         */
        public static final String GetFileDetailed= "/Api/Doc/ProjectKnowledgeBaseMobile/GetFileDetailed";
        public static final String GetFolderDetailed= "/Api/Doc/ProjectKnowledgeBaseMobile/GetFolderDetailed";
        public static final String FolderFileAdd= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderFileAdd";
        public static final String FolderAdd= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderAdd";
        public static final String FolderFileRename= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderFileRename";
        public static final String FolderFileDel= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderFileDel";
        public static final String FolderFileMove= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderFileMove";
        public static final String FolderPowerConfig= "/Api/Doc/ProjectKnowledgeBaseMobile/FolderPowerConfig";
    }

    /**
     * 字典
     */
    public static class Dic{
        /**
         * This group holds the single dictionary lookup under "/Api/BaseInfo/Dic/".
         */
        public static final String GetDicItemByDicCode= "/Api/BaseInfo/Dic/GetDicItemByDicCode";
    }

    /**
     * 消息
     */
    public static class Message{
    }
    /**
     * 消息
     */
    public static class MessageMobile{
        /**
         * Several pairs differ only by an "s", such as SetMessageLooked and SetMessagesLooked, or
         * SetMessageUnRemind and SetMessagesUnRemind. Each pair is two separate paths, so choosing
         * the wrong one sends the call to a different endpoint.
         */
        public static final String GetMobilePermanentMessages= "/Api/BaseInfo/MessageMobile/GetMobilePermanentMessages";
        public static final String GetMessageDeatiled= "/Api/BaseInfo/MessageMobile/GetMessageDeatiled";
        public static final String GetMyMobileAllMessages= "/Api/BaseInfo/MessageMobile/GetMyMobileAllMessages";
        public static final String GetMyMessageDeatiled= "/Api/BaseInfo/MessageMobile/GetMyMessageDeatiled";
        public static final String SetMessageLooked= "/Api/BaseInfo/MessageMobile/SetMessageLooked";
        public static final String SetMessageUnRemind= "/Api/BaseInfo/MessageMobile/SetMessageUnRemind";
        public static final String SetMessageDel= "/Api/BaseInfo/MessageMobile/SetMessageDel";
        public static final String SetMessagesLooked= "/Api/BaseInfo/MessageMobile/SetMessagesLooked";
        public static final String SetMessagesUnRemind= "/Api/BaseInfo/MessageMobile/SetMessagesUnRemind";
    }
    /**
     * 用户
     */
    public static class User{
        /**
         * Lists users of the current project under the "/Api/BaseInfo/User/" prefix.
         */
        public static final String GetThisProjectUsers= "/Api/BaseInfo/User/GetThisProjectUsers";
    }
    /**
     * 个人中心
     */
    public static class PersonalCenter{
        /**
         * URL_Account_UpdatePhone and Account.UpdatePwd are phone and password paths under
         * "/Api/Auth/Account/". These two go to "/Api/BaseInfo/PersonalCenter/" instead.
         */
        public static final String UpdatePhone= "/Api/BaseInfo/PersonalCenter/UpdatePhone";
        public static final String SetPassWord= "/Api/BaseInfo/PersonalCenter/SetPassWord";
        public static final String SetAccountName= "/Api/BaseInfo/PersonalCenter/SetAccountName";
    }

    /**
     * 安全隐患
     */
    public static class HiddenDangerMobile{
        /**
         * URL_GetIndexPSlineChart and URL_GetSecurityTypesList near the top have the same action
         * names but use the QsTrack controller. These use "/Api/Safe/HiddenDangerMobile/".
         */
        public static final String GetIndexPSlineChart= "/Api/Safe/HiddenDangerMobile/GetIndexPSlineChart";
        public static final String SafeHDDeliver= "/Api/Safe/HiddenDangerMobile/SafeHDDeliver";
        public static final String SafeHDRevoke= "/Api/Safe/HiddenDangerMobile/SafeHDRevoke";
        public static final String DelHiddenDangerDetail= "/Api/Safe/HiddenDangerMobile/DelHiddenDangerDetail";
        public static final String GetHiddenDangerDeatil= "/Api/Safe/HiddenDangerMobile/GetHiddenDangerDeatil";
        public static final String Add= "/Api/Safe/HiddenDangerMobile/Add";
        public static final String Del= "/Api/Safe/HiddenDangerMobile/Del";
        public static final String GetSecurityTypesList= "/Api/Safe/HiddenDangerMobile/GetSecurityTypesList";
        /**
         * The field name and path segment SafHDReturn differ in spelling from SafeHDDeliver and
         * SafeHDRevoke. The constant is sent exactly as written.
         */
        public static final String SafHDReturn= "/Api/Safe/HiddenDangerMobile/SafHDReturn";
    }

    /**
     * 质量缺陷
     */
    public static class QualityDefectMobile{
        /**
         * QualityCheckingMobile below also has Add, Del and DelQCheckingetailed fields. Its paths
         * use that controller's segment, so the same field name sends the call to a different
         * controller depending on the class.
         */
        public static final String QualityDefectDeliver= "/Api/Quality/QualityDefectMobile/QualityDefectDeliver";
        public static final String GetQualityDefectDeatil= "/Api/Quality/QualityDefectMobile/GetQualityDefectDeatil";
        public static final String QualityDefectReturn= "/Api/Quality/QualityDefectMobile/QualityDefectReturn";
        public static final String QualityDefectRevoke= "/Api/Quality/QualityDefectMobile/QualityDefectRevoke";
        public static final String Add= "/Api/Quality/QualityDefectMobile/Add";
        public static final String Del= "/Api/Quality/QualityDefectMobile/Del";
        public static final String DelQCheckingetailed= "/Api/Quality/QualityDefectMobile/DelQCheckingetailed";
    }

    /**
     * 质量检查
     */
    public static class QualityCheckingMobile{
        /**
         * These paths all use the "/Api/Quality/QualityCheckingMobile/" prefix.
         */
        public static final String GetQualityCheckingDeatil= "/Api/Quality/QualityCheckingMobile/GetQualityCheckingDeatil";
        public static final String QualityCheckingRevoke= "/Api/Quality/QualityCheckingMobile/QualityCheckingRevoke";
        public static final String Del= "/Api/Quality/QualityCheckingMobile/Del";
        public static final String Add= "/Api/Quality/QualityCheckingMobile/Add";
        public static final String DelQCheckingetailed= "/Api/Quality/QualityCheckingMobile/DelQCheckingetailed";
    }

    /**
     * 模板
     */
    public static class Template{
        /**
         * Both template paths sit under "/Api/Common/Template/".
         */
        public static final String Download= "/Api/Common/Template/Download";
        public static final String AppUpdateHistory= "/Api/Common/Template/AppUpdateHistory";
    }
    /**
     * 文件
     */
    public static class File{
        /**
         * Inside UrlUtil, the simple name File means this nested class, not java.io.File. Code
         * written in this class that needs the library type must fully qualify it.
         */
        public static final String UploadFile= "/Api/Doc/File/UploadFile";
        public static final String KnowledgeUploadFile= "/Api/Doc/File/KnowledgeUploadFile";
        public static final String GetOssServiceFileId= "/Api/Doc/File/GetOssServiceFileId";
        public static final String GetSTSOssClient= "/Api/Doc/File/GetSTSOssClient";
        public static final String GetListByCode= "/Api/Doc/File/GetListByCode";
        public static final String FileWPSPreviewByFileId= "/Api/Doc/File/FileWPSPreviewByFileId";

    }
    /**
     * 文件
     */
    public static class FileMobile{
        /**
         * File.FileWPSPreviewByFileId is a separate preview path under the File controller. This
         * one uses the FileMobile segment.
         */
        public static final String FileWPSPreview= "/Api/Doc/FileMobile/FileWPSPreview";

    }
    /**
     * 文件库
     */
    public static class RepositoryMobile{
        /**
         * These folder and file paths all use the "/Api/Doc/RepositoryMobile/" prefix. Copy and
         * move come in separate file and folder forms here, such as CopyFile and CopyFolder.
         */
        public static final String GetWhetherUploadFile= "/Api/Doc/RepositoryMobile/GetWhetherUploadFile";
        public static final String GetFolderList= "/Api/Doc/RepositoryMobile/GetFolderList";
        public static final String GetFileDetailed= "/Api/Doc/RepositoryMobile/GetFileDetailed";
        public static final String GetDownloadFileOssUrl= "/Api/Doc/RepositoryMobile/GetDownloadFileOssUrl";
        public static final String FolderUploadFileByOssSerivecId= "/Api/Doc/RepositoryMobile/FolderUploadFileByOssSerivecId";
        public static final String FolderAdd= "/Api/Doc/RepositoryMobile/FolderAdd";
        public static final String FolderRename= "/Api/Doc/RepositoryMobile/FolderRename";
        public static final String FileRename= "/Api/Doc/RepositoryMobile/FileRename";
        public static final String FolderFileDel= "/Api/Doc/RepositoryMobile/FolderFileDel";
        public static final String FolderFileMove= "/Api/Doc/RepositoryMobile/FolderFileMove";
        public static final String CopyFile= "/Api/Doc/RepositoryMobile/CopyFile";
        public static final String CopyFolder= "/Api/Doc/RepositoryMobile/CopyFolder";
        public static final String FileDel= "/Api/Doc/RepositoryMobile/FileDel";
    }

    /**
     * 设置
     */
    public static class Setting{
        /**
         * MonitorMobile also has a GetProjectPic field, with a path under
         * "/Api/Schedule/MonitorMobile/". The two picture calls reach different controllers.
         */
        public static final String GetProjectPic= "/Api/BaseInfo/Setting/GetProjectPic";
        public static final String GetEnterpriseLogo= "/Api/BaseInfo/Setting/GetEnterpriseLogo";

    }

    /**
     * 文件
     */
    public static class HostFile{
        /**
         * File.UploadFile has the same simple name but uses "/Api/Doc/File/". Uploads through this
         * class go to the HostFile controller instead.
         */
        public static final String UploadFile= "/Api/Doc/HostFile/UploadFile";
        public static final String GetList= "/Api/Doc/HostFile/GetList";

    }

    /**
     * 菜单
     */
    public static class MenuInfo{
        /**
         * GetAppMenuTree and GetAppMenuTreeByUserInfo are distinct endpoints, even though their
         * comments describe them alike.
         */
        public static final String AddOrDelCommUserdMenu= "/Api/BaseInfo/MenuInfo/AddOrDelCommUserdMenu";//添加或删除常用菜单
        public static final String GetAppMenuTree= "/Api/BaseInfo/MenuInfo/GetAppMenuTree";//获取APP菜单
        public static final String GetAppMenuTreeByUserInfo= "/Api/BaseInfo/MenuInfo/GetAppMenuTreeByUserInfo";//获取APP菜单

    }

    /**
     * 项目团队
     */
    public static class ProjectTeamsInfoMobile{
        /**
         * This group uses the ProjectTeamsInfoMobile segment. The ProjectTeamsInfo group above
         * uses ProjectTeamsInfo, sometimes with a "/Mobile/" subsegment, so the two prefixes are
         * not interchangeable.
         */
        public static final String GetBookSet= "/Api/BaseInfo/ProjectTeamsInfoMobile/GetBookSet";
        public static final String GetParentDeparts= "Api/BaseInfo/ProjectTeamsInfoMobile/GetParentDeparts";//获取APP父级部门
        public static final String GetCrc= "/Api/BaseInfo/ProjectTeamsInfoMobile/GetCrc";
        public static final String GetAppProjectTeam= "/Api/BaseInfo/ProjectTeamsInfoMobile/GetAppProjectTeam";
        public static final String GetUserSinglePermission= "/Api/BaseInfo/ProjectTeamsInfoMobile/GetUserSinglePermission";//获取APP权限
        public static final String UserBookSet= "/Api/BaseInfo/ProjectTeamsInfoMobile/UserBookSet";

    }

    /**
     * 视频监控
     */
    public static class MonitorRestructure{
        /**
         * Four of these paths (GBSPTZControl, GBSTouch, StopMove and ContinuousMove) exist only in
         * this group. MonitorMobile offers only a GBSTouch variant, under its own segment.
         */
        public static final String StartPlay= "/Api/Schedule/MonitorRestructure/StartPlay";
        public static final String GetMonitorConfigListByGroup= "/Api/Schedule/MonitorRestructure/GetMonitorConfigListByGroup";
        public static final String GBSPTZControl= "/Api/Schedule/MonitorRestructure/GBSPTZControl";
        public static final String GBSTouch= "/Api/Schedule/MonitorRestructure/GBSTouch";
        public static final String StopMove= "/Api/Schedule/MonitorRestructure/StopMove";
        public static final String ContinuousMove= "/Api/Schedule/MonitorRestructure/ContinuousMove";
    }

    /**
     * 视频监控
     */
    public static class MonitorMobile{
        /**
         * AddMonitorConfigCollection and DeleteMonitorConfigtCollection are spelled differently
         * after "Config". Each field holds its exact path.
         */
        public static final String StartPlay= "/Api/Schedule/MonitorMobile/StartPlay";
        public static final String GetProjectPic= "/Api/Schedule/MonitorMobile/GetProjectPic";
        public static final String GetMonitorConfigListByGroup= "/Api/Schedule/MonitorMobile/GetMonitorConfigListByGroup";
        public static final String GetMonitorConfigList= "/Api/Schedule/MonitorMobile/GetMonitorConfigList";
        public static final String GBSTouch= "/Api/Schedule/MonitorMobile/GBSTouch";
        public static final String AddMonitorConfigCollection= "/Api/Schedule/MonitorMobile/AddMonitorConfigCollection";
        public static final String DeleteMonitorConfigtCollection= "/Api/Schedule/MonitorMobile/DeleteMonitorConfigtCollection";
    }

    /**
     * 项目信息
     */
    public static class ProjectInfoMobile{
        /**
         * ProjectInfo below also defines SetAppCurrentProjectOrEnterprise and GetProjectList. Its
         * paths use "/Api/BaseInfo/ProjectInfo/", so the same field name in the two classes
         * reaches different controllers.
         */
        public static final String GetProjectProvinceAddress= "/Api/BaseInfo/ProjectInfoMobile/GetProjectProvinceAddress";
        public static final String GetProjectDetailById= "/Api/BaseInfo/ProjectInfoMobile/GetProjectDetailById";
        public static final String SetAppCurrentProjectOrEnterprise= "/Api/BaseInfo/ProjectInfoMobile/SetAppCurrentProjectOrEnterprise";
        public static final String GetProjectListByGroup= "/Api/BaseInfo/ProjectInfoMobile/GetProjectListByGroup";
        public static final String GetProjectPageList= "/Api/BaseInfo/ProjectInfoMobile/GetProjectPageList";
        public static final String UpdateProjectCollection= "/Api/BaseInfo/ProjectInfoMobile/UpdateProjectCollection";
        public static final String GetProjectList= "/Api/BaseInfo/ProjectInfoMobile/GetProjectList";
    }
    /**
     * 项目信息
     */
    public static class ProjectInfo{
        public static final String GetAuditingProject= "/Api/BaseInfo/ProjectInfo/GetAuditingProject";
        /**
         * See ProjectInfoMobile above for the other SetAppCurrentProjectOrEnterprise and
         * GetProjectList paths. These two use the ProjectInfo segment.
         */
        public static final String GetProjectList= "/Api/BaseInfo/ProjectInfo/GetProjectList";
        public static final String GetUserEnterpriseAndProjects= "/Api/BaseInfo/ProjectInfo/GetUserEnterpriseAndProjects";
        public static final String GetInviteInfo= "/Api/BaseInfo/ProjectInfo/GetInviteInfo";
        public static final String ReminderAudit= "/Api/BaseInfo/ProjectInfo/ReminderAudit";
        public static final String SetAppCurrentProjectOrEnterprise= "/Api/BaseInfo/ProjectInfo/SetAppCurrentProjectOrEnterprise";
        public static final String EditProjectById= "/Api/BaseInfo/ProjectInfo/EditProjectById";
        public static final String CrossEnterCreateProject= "/Api/BaseInfo/ProjectInfo/CrossEnterCreateProject";
    }
    /**
     * 企业信息
     */
    public static class EnterpriseInfo{
        /**
         * SearchProject is grouped under enterprise info, and its path also uses the
         * EnterpriseInfo controller segment.
         */
        public static final String GetAuditingEnt= "/Api/BaseInfo/EnterpriseInfo/GetAuditingEnt";
        public static final String ExamineCount= "/Api/BaseInfo/EnterpriseInfo/ExamineCount";
        public static final String IsCreateSuccess= "/Api/BaseInfo/EnterpriseInfo/IsCreateSuccess";
        public static final String GetSwitchPlatformList= "/Api/BaseInfo/EnterpriseInfo/GetSwitchPlatformList";
        public static final String JoinEnterprise= "/Api/BaseInfo/EnterpriseInfo/JoinEnterprise";
        public static final String AddFindEnterpriseDeatil= "/Api/BaseInfo/EnterpriseInfo/AddFindEnterpriseDeatil";
        public static final String SearchEnterprise= "/Api/BaseInfo/EnterpriseInfo/SearchEnterprise";
        public static final String GetEnterpriseByName= "/Api/BaseInfo/EnterpriseInfo/GetEnterpriseByName";
        public static final String CreateEnterprise= "/Api/BaseInfo/EnterpriseInfo/CreateEnterprise";
        public static final String SearchProject= "/Api/BaseInfo/EnterpriseInfo/SearchProject";
    }
    /**
     * 账户相关
     */
    public static class Account{
        /**
         * This class shares the "/Api/Auth/Account/" prefix with the URL_Account_ fields near the
         * top. RefreshToken and ExchangeToken are defined only here.
         */
        public static final String GetVersionNum= "/Api/Auth/Account/GetVersionNum";
        public static final String PersonalRegister= "/Api/Auth/Account/PersonalRegister";
        public static final String PerfectInfo= "/Api/Auth/Account/PerfectInfo";
        public static final String AppSwitchPlatform= "/Api/Auth/Account/AppSwitchPlatform";
        public static final String UpdatePwd= "/Api/Auth/Account/UpdatePwd";
        public static final String RefreshToken= "/Api/Auth/Account/RefreshToken";
        public static final String ExchangeToken= "/Api/Auth/Account/ExchangeToken";

        /**
         * This class is nested three levels deep, so callers write
         * UrlUtil.Account.Mobile.LoginBuildCorpQrcode. Its paths add a "/Mobile/" segment after
         * the Account controller.
         */
        public static class Mobile{
            public static final String LoginBuildCorpQrcode= "/Api/Auth/Account/Mobile/LoginBuildCorpQrcode";
            public static final String LoginBulidCorpMobile= "/Api/Auth/Account/Mobile/LoginBulidCorpMobile";
        }
    }
    /**
     * 验证码
     */
    public static class ValidCode{
        /**
         * These two code-request paths sit under "/Api/Common/ValidCode/". The similar phone-code
         * calls in the top-level URL_Account_ fields use "/Api/Auth/Account/".
         */
        public static final String GetAppPhoneValidCodeNew= "/Api/Common/ValidCode/GetAppPhoneValidCodeNew";
        public static final String GetAppPhoneValidCodeLogin= "/Api/Common/ValidCode/GetAppPhoneValidCodeLogin";
    }
    /**
     * 用户申请
     */
    public static class UserApply{
        /**
         * The four user-application paths share the "/Api/BaseInfo/UserApply/" prefix. The field
         * named List holds that path as a string.
         */
        public static final String List= "/Api/BaseInfo/UserApply/List";
        public static final String GetUserApplyInfo= "/Api/BaseInfo/UserApply/GetUserApplyInfo";
        public static final String Refusal= "/Api/BaseInfo/UserApply/Refusal";
        public static final String Pass= "/Api/BaseInfo/UserApply/Pass";

    }
    /**
     * 权限
     */
    public static class Permission{
        /**
         * This group holds a single path under the "/Api/BaseInfo/Permission/" prefix.
         */
        public static final String GetGroupList= "/Api/BaseInfo/Permission/GetGroupList";

    }
}
