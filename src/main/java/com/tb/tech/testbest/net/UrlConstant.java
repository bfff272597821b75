/*
 * Builds every server address from the single HOST constant. Entries containing %1$s, %1$d, %2$s
 * or %2$d are patterns to be filled with String.format before use; the others are complete URLs.
 * All values are fixed when the class initializes.
 */
package com.tb.tech.testbest.net;

public class UrlConstant {

    /**
     * Changing HOST moves every address below, since each one is concatenated from it directly or
     * through GRADES_QUESTIONS_URL.
     */
    public static final String HOST = "https://backend.example";

    public static final String PROFILE = HOST + "/sys/profile";

    /**
     * User register {{host}}/api/register
     */
    public final static String REGISTER_ACCOUNT_URL = HOST + "/api/register";

    /**
     * User sign in {{host}}/api/login/email
     */
    public final static String LOGIN_ACCOUNT_URL = HOST + "/api/login/email";

	/**
	 * User dashboard {{host}}/api/dashboard
	 */
	public final static String USER_DASHBOARD_URL = HOST + "/api/dashboard";

    /**
     * Reset password {{host}}/api/password/reset
     */
    public final static String PASSWORD_RESET_URL = HOST + "/api/password/reset";

    /**
     * A user's data {{host}}/api/users/:id
     */
    public final static String USERS_URL = HOST + "/api/users/%1$s";

    /**
     * User sign out /api/logout
     */
    public final static String LOGINOUT_ACCOUNT_URL = HOST + "/api/logout";

    /**
     * Verify access code /api/access
     */
    public final static String VERIFY_ACCESS_CODE_URL = HOST + "/api/access";
    /**
     * These three pages have no /api prefix, unlike the endpoints around them.
     */
    public final static String TERMS_OF_SERVICE_HTML_URL = HOST + "/tos";
    public final static String PRIVACY_POLICY_HTML_URL = HOST + "/privacy";
    public final static String FAQ_HTML_URL = HOST + "/faq";
    /**
     * Product list {{host}}/api/product/list
     */
    public final static String PRODUCT_LIST_URL = HOST + "/api/product/list";

    /**
     * STUDY_TEST_URL {{host}}/api/question_sets/next
     */
    public final static String STUDY_TEST_URL = HOST + "/api/question_sets/next";

    /**
     * QUESTION_SETS_URL {{host}}/api/question_sets/scores
     */
    public final static String QUESTION_SETS_URL = HOST + "/api/question_sets/scores";

	/**
	 * QUESTION_REQUEST_URL {{host}}/api/question_sets/urls
	 */
    public final static String QUESTION_REQUEST_URL = HOST + "/api/question_sets/urls";

	/**
	 * TEST_URL {{host}}/api/tests/next
	 */
	public final static String TEST_URL = HOST + "/api/tests/next";

	/**
	 * TEST_SUBMIT_URL {{host}}/api/tests/{{id}}/scores
	 */
	public final static String TEST_SUBMIT_URL = HOST + "/api/tests/%1$s/scores";

	/**
	 * TEST_SEEN_URL {{host}}/api/tests/{{id}}/seen
	 */
	public final static String TEST_SEEN_URL = HOST + "/api/tests/%1$s/seen";

	/**
	 * GRADES_TESTS_URL {{host}}/api/tests/grades
	 */
	public final static String GRADES_TESTS_URL = HOST + "/api/tests/grades";

	/**
	 * GRADES_TESTS_DETAIL_URL {{host}}/api/tests/:id
	 */
	public final static String GRADES_TESTS_DETAIL_URL = HOST + "/api/tests/%1$s";

	/**
	 * GRADES_QUESTIONS_SEEN_URL {{host}}/api/grades/{{act_version}}/{{category}}/seen
	 */
	public final static String GRADES_QUESTIONS_SEEN_URL = HOST + "/api/grades/%1$d/%2$s/seen";

	/**
	 * GRADES_QUESTIONS_URL {{host}}/api/grades
	 */
	public final static String GRADES_QUESTIONS_URL = HOST + "/api/grades";

	/**
	 * GRADES_QUESTIONS_URL_SHOW_ALL {{host}}/api/grades?show=all
	 */
	public final static String GRADES_QUESTIONS_URL_SHOW_ALL = GRADES_QUESTIONS_URL + "?show=all";

	/**
	 * GRADES_QUESTIONS_DETAIL_URL {{host}}/api/question_sets/{{id}}
	 */
	public final static String GRADES_QUESTIONS_DETAIL_URL = HOST + "/api/question_sets/%1$s";


	/**
	 * STUDY_HISTORY_URL {{host}}/api/question_sets/history/:category/:page
	 */
	public final static String STUDY_HISTORY_URL = HOST + "/api/question_sets/history/%1$s/%2$d";

	/**
	 * TEST_HISTORY {{host}}/api/tests/grades/history
	 */
	public final static String TEST_HISTORY = HOST + "/api/tests/grades/history";

	/**
	 * TEST_GRADES_URL {{host}}/api/tests/grades
	 */
	public final static String TEST_GRADES_URL = HOST + "/api/tests/grades";

	/**
	 * TEST_GRADES_LIST {{host}}/api/tests/exam/:acts_version
	 */
	public final static String TEST_GRADES_LIST = HOST + "/api/tests/exam/%1$s";

	/**
	 * {{host}}/api/users/{{id}}/order
	 */
	public final static String ORDER_HISTORY_URL = HOST + "/api/users/%1$s/order";

	/**
	 * {{host}}/api/order/{{id}}
	 */
	public final static String ORDER_STATUS_URL = HOST + "/api/order/%1$s";

	/**
	 * {{host}}/api/order/pay/{{id}}/{{type}}
	 */
	public final static String PRE_PAY_ORDER_URL = HOST + "/api/order/pay/%1$s/%2$s";

	public final static String WECHAT_LOGIN = HOST + "/api/login/wechat";
	/**
	 * {{host}}/api/users/{{id}}/credits
	 */
	public final static String BALANCE_URL = HOST + "/api/users/%1$s/credits";

	/**
	 *  Use package HOST + "/api/users/%1$s/goals";
	 *  Edit package HOST + "/api/users/%1$s/goals/%2$s";
	 */
	public final static String ADD_GOAL_URL = HOST + "/api/users/%1$s/goals";
	public final static String EDIT_GOAL_URL = HOST + "/api/users/%1$s/goals/%2$s";

	/**
	 * First argument is the user id as text; the second must be an integer because of %2$d.
	 */
	public static final String GET_CREDIT_USING_URL = HOST + "/api/users/%1$s/credits/history/%2$d";

    /**
     * Request urls /api/question_sets/urls
     */
    public static final String GET_REQUEST_URL = HOST + "/api/question_sets/urls";
}
