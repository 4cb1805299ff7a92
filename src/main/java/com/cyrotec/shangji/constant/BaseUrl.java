/*
 * Builds each server endpoint as a string constant: the base address, normalized to end in a
 * slash, joined to a path segment spelled exactly like the constant's name. Callers pass these
 * strings to their HTTP code unchanged, so renaming a constant does not change its path, but
 * editing the literal does.
 */
package com.cyrotec.shangji.constant;

/**
 * Server addresses. The host comes from the system property {@code shangji.server}
 * (default http://localhost:8080/), read once when this class loads, so set it before.
 * Every call is BASIC_URL + its name; the server routes on that path.
 */
public class BaseUrl {

    /**
     * Must stay the first field: static fields initialize in textual order, so an endpoint
     * declared above it would read null here and become "nullWelcome_Recommend".
     */
    public static final String BASIC_URL = basicUrl();

    // welcome, home, search
    public static final String Welcome_Recommend = BASIC_URL + "Welcome_Recommend";
    public static final String Ad_List = BASIC_URL + "Ad_List";
    public static final String Story_List = BASIC_URL + "Story_List";
    public static final String Story_Details_info = BASIC_URL + "Story_Details_info";
    public static final String hot_search = BASIC_URL + "hot_search";
    public static final String people_search = BASIC_URL + "people_search";
    // people and follows
    public static final String personage_Info = BASIC_URL + "personage_Info";
    public static final String personage_answers = BASIC_URL + "personage_answers";
    /**
     * The "_url" suffix is part of the path itself, as with the other attention endpoints below.
     */
    public static final String check_attention_count_url = BASIC_URL + "check_attention_count_url";
    public static final String check_attention_url = BASIC_URL + "check_attention_url";
    public static final String attention_url = BASIC_URL + "attention_url";
    public static final String remove_attention_url = BASIC_URL + "remove_attention_url";
    public static final String attention_list_url = BASIC_URL + "attention_list_url";
    public static final String Discover_List = BASIC_URL + "Discover_List";
    // goods, courses, crowdfunding
    public static final String Goods_List = BASIC_URL + "Goods_List";
    public static final String Goods_List_Story = BASIC_URL + "Goods_List_Story";
    public static final String Goods_details = BASIC_URL + "Goods_details";
    public static final String Course_details = BASIC_URL + "Course_details";
    public static final String Course_List = BASIC_URL + "Course_List";
    public static final String CrowdFunding_details = BASIC_URL + "CrowdFunding_details";
    // comments, likes, share, report
    public static final String CommentAdd = BASIC_URL + "CommentAdd";
    /**
     * comment_list and CommentList are two separate routes that differ in case and underscore;
     * keep both literals as they are.
     */
    public static final String comment_list = BASIC_URL + "comment_list";
    public static final String CommentList = BASIC_URL + "CommentList";
    public static final String AddZan = BASIC_URL + "AddZan";
    public static final String DelZan = BASIC_URL + "DelZan";
    public static final String AddShare = BASIC_URL + "AddShare";
    public static final String ReportSubmit = BASIC_URL + "ReportSubmit";
    public static final String checkShutupid = BASIC_URL + "checkShutupid";
    // questions
    public static final String QuestionList = BASIC_URL + "QuestionList";
    public static final String getQuestionById = BASIC_URL + "getQuestionById";
    public static final String AskQuestion = BASIC_URL + "AskQuestion";
    // orders
    public static final String beforehand_pay_order = BASIC_URL + "beforehand_pay_order";
    public static final String pay_order = BASIC_URL + "pay_order";
    public static final String check_order_state = BASIC_URL + "check_order_state";
    public static final String cancel_order = BASIC_URL + "cancel_order";
    public static final String myOrderList = BASIC_URL + "myOrderList";
    public static final String OrderInfo = BASIC_URL + "OrderInfo";
    public static final String addComment = BASIC_URL + "addComment";
    public static final String checkComment = BASIC_URL + "checkComment";
    // accounts
    public static final String getVaildateCode = BASIC_URL + "getVaildateCode";
    public static final String userRegist = BASIC_URL + "userRegist";
    public static final String userLogin = BASIC_URL + "userLogin";
    public static final String reset_password = BASIC_URL + "reset_password";
    public static final String changePassword = BASIC_URL + "changePassword";
    public static final String bindPhoneUrl = BASIC_URL + "bindPhoneUrl";
    public static final String Login_getUserinfoById = BASIC_URL + "Login_getUserinfoById";
    public static final String saveUserInfo = BASIC_URL + "saveUserInfo";
    public static final String saveAddress = BASIC_URL + "saveAddress";
    public static final String uploadHeadImg = BASIC_URL + "uploadHeadImg";
    public static final String loginOut = BASIC_URL + "loginOut";
    public static final String userAdvise = BASIC_URL + "userAdvise";
    public static final String checkUpdate = BASIC_URL + "checkUpdate";

    /**
     * Runs during class initialization, so a property set later has no effect on any constant
     * here.
     */
    private static String basicUrl() {
        String url = System.getProperty("shangji.server", "http://localhost:8080/");
        // Appends the slash only when it is missing, so the value with or without it yields the
        // same addresses and the joined name never fuses onto the host part.
        return url.endsWith("/") ? url : url + "/";
    }
}
