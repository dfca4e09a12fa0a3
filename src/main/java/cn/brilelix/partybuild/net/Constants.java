/*
 * Holds the server root and every endpoint URL the app calls, each made by adding a path to
 * HOST_API. Interface fields are implicitly public static final. Because these are compile-time
 * constants, their values are copied into the classes that use them, so a change here takes effect
 * only once those classes are rebuilt.
 */
package cn.brilelix.partybuild.net;

public interface Constants {
    /**
     * Ends with a slash, which Retrofit requires of a base URL and which lets the paths below be
     * joined without a separator.
     */
    String HOST_API = "http://server.example:8000/";

    String saveSummary = HOST_API + "mobile/organConference/saveSummary"; //添加总结(post)
    String submitOp = HOST_API + "mobile/organConference/submitOp"; //发起下一步(post)

    /**
     * Points at a static file under app/apk rather than a mobile/ route.
     */
    String update = HOST_API + "app/apk/version.txt";
    String getStatics = HOST_API + "mobile/organConference/getStatics";
    String login = HOST_API + "mobile/uc/loginPost";
    /**
     * home and helpHome already carry a query string, so any extra parameter must be joined with &
     * rather than ?.
     */
    String home = HOST_API + "mobile/frontIndex/getAppIndex3?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";
    String helpHome = HOST_API + "mobile/frontIndex/getAppIndex4?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";
    /**
     * policyPublic and noticePublic call the same route and differ only in the fixed columnId.
     */
    String policyPublic = HOST_API + "mobile/cms/getInfoPageByColumn?columnId=10618736";/*党的政策*/
    String noticePublic = HOST_API + "mobile/cms/getInfoPageByColumn?columnId=10489460";/*支部公告*/
    String updatePwd = HOST_API + "mobile/uc/updatePwd";
    String updateInfoUrl = HOST_API + "/mobile/uc/updateUserInfo";
    String adddForum = HOST_API + "mobile/bbs/savePost";
    String getForumPage = HOST_API + "mobile/bbs/getPostPage";
    String getMetingTypeList = HOST_API + "mobile/organConference/getMetingTypeList";
    String getReviewEO = HOST_API + "mobile/organConference/getReviewEO";

    String getPartyMemberList = HOST_API + "mobile/organConference/getPartyMemberList";
    String saveReview = HOST_API + "mobile/organConference/saveReview";
    /**
     * Ends in "meetingId=", so the caller appends the raw id. For example, lookMeetingContent + 42
     * ends in meetingId=42.
     */
    String lookMeetingContent = HOST_API + "mobile/organConference/tabView?meetingId=";
    String getEO = HOST_API + "mobile/organConference/getEO";

    String saveMeeting = HOST_API + "mobile/organConference/saveMeeting";
    String saveMeetingContent = HOST_API + "mobile/organLife/saveMeetingContent";

    /**
     * The names and routes cross over: getMobilePage2 calls getPage, while getMobilePage calls
     * getPage2.
     */
    String getMobilePage2 = HOST_API + "mobile/organConference/getPage";
    String delById = HOST_API + "mobile/organConference/delById"; //删除会议
    String getMobilePage = HOST_API + "mobile/organConference/getPage2";

    String save = HOST_API + "mobile/partyGuide/save";/*联系点新增*/
    String getPartyGuideObjectList = HOST_API + "mobile/partyGuide/getPartyGuideObjectList";/*添加新的(加载老百姓)*/
    String getPartyGuideObjectPage = HOST_API + "mobile/partyGuide/getPartyGuideObjectPage";
    String getPartyGuideRecordPage = HOST_API + "mobile/partyGuide/getPartyGuideRecordPage";
    /**
     * Like lookMeetingContent, this ends in "id=" and expects the id to be appended.
     */
    String partyGuideDetail = HOST_API + "mobile/partyGuide/partyGuideDetail?id=";

    //志愿管理
    String getVolIndex = HOST_API + "mobile/volIndex/getVolIndex";/* 志愿者首页*/
    /**
     * The volunteer routes split between volIndex, volActivity and volunteer paths, so the field
     * name alone does not show the path.
     */
    String getVolNums4System = HOST_API + "mobile/volIndex/getVolNums4System";/*志愿者数据*/

    /**
     * Paged by pageIndex and pageSize, which suits Api.getNoFieldPages.
     */
    String getVolActivityPage = HOST_API + "mobile/volActivity/getVolActivityPage";/*志愿者活动列表 pageIndex, pageSize*/
    String getVolunteerPage = HOST_API + "mobile/volunteer/getVolunteerPage";/*志愿者点赞列表*/
    String getVolunteerInfo = HOST_API + "mobile/volunteer/getVolunteerInfo";/*志愿者活动详情*/
    String getVolLoveList = HOST_API + "mobile/volunteer/getVolLoveList";/*志愿者点赞*/
    String getServiceCode = HOST_API + "mobile/volunteer/getServiceCode";/*志愿者服务码*/
    String getVolSearchCode = HOST_API + "mobile/volActivity/getVolSearchCode";/* 志愿者服务码列表*/

    String getResCaderDetail = HOST_API + "mobile/rescader/getResCaderDetail?Id=";/*储干详情*/
    String passInfo = HOST_API + "mobile/rescader/passInfo";/*保存储干信息─通过*/
    String submitInfo = HOST_API + "mobile/rescader/submitInfo";/*保存储干信息*/
    /**
     * A separate route from submitInfo, used for candidates who did not pass.
     */
    String submitInfo1 = HOST_API + "mobile/rescader/submitInfo1";/*未通过储干*/
    String saveInfo = HOST_API + "mobile/rescader/saveInfo";/*申请*/
    String getApprovePage = HOST_API + "mobile/rescader/getApprovePage";/*储干审批列表*/
    String updApproveStatus = HOST_API + "mobile/rescader/updApproveStatus";/*储干通过*/

    String saveMobileVolApply = HOST_API + "mobile/volunteer/saveMobileVolApply";/*提交申请*/
    String approveMobileVol = HOST_API + "mobile/volunteer/approveMobileVol";/*志愿服务审批*/
    String getResCaderStatis = HOST_API + "mobile/rescaderStatis/getResCaderStatis";/*党员发展数*/
    String getCadresPage = HOST_API + "mobile/promise/getCadresPage";

    String deletePicture = HOST_API + "mobile/fileUpload/delete";/* 删除图片*/
    String getMicroWish = HOST_API + "mobile/microWish/getMicroWishPage";/*微心愿列表*/
    String saveMicroWish = HOST_API + "mobile/microWish/saveMicroWish";/*微心愿*/


    String getTotalStatis = HOST_API + "mobile/partyorgan/statis/getTotalStatis";/*党支部自律*/

    String getDealStatis = HOST_API + "mobile/uc/getDealStatis";/*发现待办*/

    //--------------------------------------------------------------
    String getNavigationByColumn = HOST_API + "mobile/cms/getNavigationByColumn?pid=10489457";
    /**
     * Carries a fixed code query value, so callers use it as is.
     */
    String getDictData = HOST_API + "mobile/datadict/getDictData?code=WTLB";
    String cadersaveInfo = HOST_API + "mobile/cader/saveInfo";/* 申请储备表*/
    /**
     * Calls the cader route, not the organConference route used by getPartyMemberList.
     */
    String getPartyMemberListVillageCader = HOST_API + "mobile/cader/getPartyMemberList";/* 申请储备表： 村级储干*/
    String getEducationInfoList = HOST_API + "mobile/partyMemberEducation/getEducationInfoList";/* 课程列表*/
    String getOnlineClassList = HOST_API + "mobile/partyMemberEducation/getOnlineClassList";/* 课程列表*/
    /**
     * Uses the same fixed newsTypes and cmsIds query as home and helpHome.
     */
    String getDyAppNav = HOST_API + "mobile/frontIndex/getDyAppNav?newsTypes=DJDT&cmsIds=10489458,10489460,10610758,10618736";  /*前台党员动态 parma : String newsTypes,String  cmsIds*/

    String getUserInfo = HOST_API + "mobile/uc/getUserInfo";/*获取用户信息*/
    String getOrgan = HOST_API + "mobile/partyOrgan/getOrgan";
    String uploadFile = HOST_API + "mobile/fileUpload/uploadFile";

    String getFpUnitList = HOST_API + "mobile/help/getFpUnitList";
    String getPkhList = HOST_API + "mobile/help/getPkhList";
    String getBfrList = HOST_API + "mobile/help/getBfrList";
    String getPatryHelpObjects = HOST_API + "mobile/help/getPatryHelpObjects";/*挂钩对象*/
    String getPatryVisitObjects = HOST_API + "mobile/visit/getPatryVisitObjects";/*回访挂钩联系人*/
    String getVisitRecordPage = HOST_API + "mobile/visit/getVisitRecordPage";/*回访记录列表*/
    String getVisitRecordById = HOST_API + "mobile/visit/getVisitRecordById";/*根据Id获取回访记录信息*/
    String getVisitObjectById = HOST_API + "mobile/help/getVisitObjectById";
    String getHelpRecordById = HOST_API + "mobile/help/getHelpRecordById";/*本人帮扶记录*/

    String getHelpRecordPage = HOST_API + "mobile/help/getHelpRecordPage";/*帮扶活动列表*/
    String getHelpInfo = HOST_API + "mobile/help/getHelpInfo";/*获取帮扶台账*/

    String getPlan = HOST_API + "mobile/help/getPlan";/*本人帮扶计划*/

    ////帮扶管理/走访帮扶管理--帮扶计划
    String delHelpPlan = HOST_API + "mobile/help/delHelpPlan";/*通过id删除帮扶计划*/
    /**
     * Part of the help plan group with delHelpPlan and updateHelpPlan, all under mobile/help.
     */
    String getHelpPlanPage = HOST_API + "mobile/help/getHelpPlanPage";/*获取符合条件帮扶计划*/
    String updateHelpPlan = HOST_API + "mobile/help/updateHelpPlan";/*更新帮扶计划*/
    String getHelpBaseInfo = HOST_API + "mobile/help/getHelpBaseInfo";/* 获取政策信息*/

    /*回访*/
    String getVisitBaseInfo = HOST_API + "mobile/visit/getVisitBaseInfo";/*获取政策信息*/
    /**
     * The visit routes pair with updateVisitRecord and delVisitRecord under mobile/visit.
     */
    String updateVisitRecord = HOST_API + "mobile/visit/updateVisitRecord";/*回访记录更新*/
    String updateVisitObjUrl = HOST_API + "/mobile/visit/updateVisitObject";/*联系对象更新*/

    //---------------------------------------------------------
    String updateMicroWish = HOST_API + "mobile/microWish/updateMicroWish"; /*发起承办微心愿*/
    String updateHelpRecord = HOST_API + "mobile/help/updateHelpRecord";
    String approveMicroWish = HOST_API + "mobile/microWish/approveMicroWish"; /*审批微心愿*/
    String saveAuditing = HOST_API + "mobile/organConference/saveAuditing"; /*支部会审核意见*/
    String saveEvaluate = HOST_API + "mobile/organConference/saveEvaluate"; /*对下级记事评价*/
    /**
     * The field name differs from its route, which is getMemReportPage under partyfee.
     */
    String personList = HOST_API + "mobile/partyfee/getMemReportPage";  /*个人交费明细*/
    String delVisitRecord = HOST_API + "mobile/visit/delVisitRecord";
    String getMarkOrganList = HOST_API + "mobile/partyMap/getMarkOrganList";
    String detail = HOST_API + "mobile/partyMemberSa/detail";
    String getResCader = HOST_API + "mobile/rescader/getResCader";
    String addOther = HOST_API + "/mobile/anecdote/save";
    String getOther = HOST_API + "/mobile/anecdote/getPage";
    String delHelpRecord = HOST_API + "mobile/help/delHelpRecord";
    String getRecord = HOST_API + "mobile/help/getRecord";
    /**
     * The field name differs from its route, which is logOut under uc.
     */
    String logoff = HOST_API + "mobile/uc/logOut";
    String getPartyGuidePage = HOST_API + "mobile/partyGuide/getPartyGuidePage";
    /**
     * Calls the cader path, like cadersaveInfo and getPartyMemberListVillageCader.
     */
    String getCader = HOST_API + "mobile/cader/getCader";/* 申请储备*/


}
