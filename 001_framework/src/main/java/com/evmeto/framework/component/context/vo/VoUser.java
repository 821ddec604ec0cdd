package com.evmeto.framework.component.context.vo;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.VoBase;

/**
 * Typed view over the key-value store in VoBase; every accessor reads or writes one string key, so
 * renaming a key constant breaks data already stored under the old key.
 */
public class VoUser extends VoBase {
	private static final long serialVersionUID = 200511110101002001L;
	/**
	 * Keys below are the exact names used in the underlying DataBus; values written elsewhere
	 * under these strings show up through the getters.
	 */
	public  static final String JSESSIONID		= "JSESSIONID";
	public  static final String OPER_USERID 	= "userid";
	public  static final String OPER_OPENID 	= "openid";
	public  static final String OPER_USERNAME 	= "username";
	public  static final String OPER_FULLNAME 	= "fullname";
	public  static final String OPER_LOCALE 	= "locale";
	public  static final String OPER_AREA_CODE 	= "area-code";
	public  static final String OPER_REGION_CODE= "region-code";
	public  static final String OPER_ORG_CODE 	= "org-code";
	public  static final String OPER_ORG_NAME 	= "org-name";
	public  static final String OPER_ORG_TYPE 	= "org-type";
	public  static final String OPER_OPER_NAME 	= "oper-name";
	public  static final String OPER_ROLE_LIST 	= "role-list";
	/**
	 * Although named as a role key, this holds the database name returned by getDbName.
	 */
	public  static final String OPER_ROLE_DBNAME= "db-name";
	public  static final String OPER_IS_ADMIN 	= "adminflag"; //是否系统管理员

	public  static final String OPER_NICKNAME = "nickname"; //用户注册时公众号名称
    public  static final String OPER_AUTHOR_THUMBIMAGE = "author_thumbimage_url";  // 头像URL链接

	public  static final String EMAIL_USERNAME 	= "email-username";
	public  static final String EMAIL_PASSWD 	= "email-passwd";

	public  static final String FORUM_USERNAME 	= "forum-username";
	public  static final String FORUM_PASSWD 	= "forum-passwd";

	public  static final String LAYOUT_NAME = "layout-name";
	public  static final String HOME_MENU = "home-menu";
	public  static final String WELCOME_PAGE = "welcome-page";
	public static final String CMD_MENUFILE = "menu-file";

	/**
	 * Stored as a pipe-delimited list such as |id1|id2|id3|, following menu permissions.
	 */
	public  static final String ITEM_USER_RESOURCELIST = "user-resource-list"; //用户资源列表，以菜单权限为准


	public  static final String REPORT_SERVER 	= "report-server";
	public  static final String QUERY_SERVER 	= "query-server";
	
	/**
	 * Wraps an existing DataBus so the accessors read and write its values.
	 */
	public VoUser(DataBus value){
		super(value);
	}
	public VoUser(){
		super();
	}
	
	/**
	 * 作用: 用户SessionId
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getSessionId(){
		// The getters return whatever the store holds; none of them supplies a default when a key
		// is absent.
		return this.getValue(JSESSIONID);
	}
	public void setSessionId(String sessionId){
		this.setValue(JSESSIONID, sessionId);
	}

	/**
	 * 作用: 用户id
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getUserID(){
		return this.getValue(OPER_USERID);
	}
	public void setUserID(String userID){
		this.setValue(OPER_USERID, userID);
	}

    /**
     * 作用: 用户openid
     * 返回值: String
     * 是否可为空: false
     */
    public String getOpenID(){
        return this.getValue(OPER_OPENID);
    }
    public void setOpenID(String openID){
        this.setValue(OPER_OPENID, openID);
    }

	/**
	 * 作用: 登录用户名
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getUserName(){
		return this.getValue(OPER_USERNAME);
	}
	public void setUserName(String username){
		this.setValue(OPER_USERNAME, username);
	}
	
	/**
	 * 作用: 姓名
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getFullName(){
		return this.getValue(OPER_FULLNAME);
	}
	public void setFullName(String fullname){
		this.setValue(OPER_FULLNAME, fullname);
	}
	
	/**
	 * 作用: 地域标识
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getLocale(){
		return this.getValue(OPER_LOCALE);
	}
	public void setLocale(String locale){
		this.setValue(OPER_LOCALE, locale);
	}
	
	/**
	 * 作用: 区划代码
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getAreaCode(){
		return this.getValue(OPER_AREA_CODE);
	}
	public void setAreaCode(String areacode){
		this.setValue(OPER_AREA_CODE, areacode);
	}
	/**
	 * 作用: 城乡标志代码
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getRegionCode(){
		return this.getValue(OPER_REGION_CODE);
	}
	public void setRegionCode(String regioncode){
		this.setValue(OPER_REGION_CODE, regioncode);
	}
	
	/**
	 * 作用: 机构代码
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getOrgCode(){
		return this.getValue(OPER_ORG_CODE);
	}
	public void setOrgCode(String orgcode){
		this.setValue(OPER_ORG_CODE, orgcode);
	}
	
	/**
	 * 作用: 机构名称
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getOrgName(){
		return this.getValue(OPER_ORG_NAME);
	}
	public void setOrgName(String orgname){
		this.setValue(OPER_ORG_NAME, orgname);
	}
	
	/**
	 * 作用: 机构类别(A/B/C/D)
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getOrgType(){
		return this.getValue(OPER_ORG_TYPE);
	}
	public void setOrgType(String orgtype){
		this.setValue(OPER_ORG_TYPE, orgtype);
	}
	
	/**
	 * 作用: 操作员名称
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getOperName(){
		return this.getValue(OPER_OPER_NAME);
	}
	public void setOperName(String opername){
		this.setValue(OPER_OPER_NAME, opername);
	}
	
	/**
	 * 作用: 在当前节点的用户角色列表|id1|id2|id3|
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getRoleList(){
		// Expected format is pipe-delimited with leading and trailing pipes, e.g. |id1|id2|id3|,
		// so a lookup can match |id| without partial hits.
		return this.getValue(OPER_ROLE_LIST);
	}
	public void setRoleList(String rolelist){
		this.setValue(OPER_ROLE_LIST, rolelist);
	}
	
    /**
     * 作用: 在当前节点的用户资源列表,以菜单权限为准|id1|id2|id3|
     * 返回值: String
     * 是否可为空: false
     */
    public String getResourceList(){
        return this.getValue(ITEM_USER_RESOURCELIST);
    }
    public void setResourceList(String resourcelist){
        this.setValue(ITEM_USER_RESOURCELIST, resourcelist);
    }

	/**
	 * 作用: 邮箱登录名
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getEmailName(){
		return this.getValue(EMAIL_USERNAME);
	}	
	public void setEmailName(String emailName){
		this.setValue(EMAIL_USERNAME, emailName);
	}

	/**
	 * 作用: 邮箱登录密码
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getEmailPasswd(){
		// Passwords are stored and returned as given; nothing here encodes them.
		String passwd = this.getValue(EMAIL_PASSWD);
		return passwd ;
	}
	public void setEmailPasswd(String passwd){
		this.setValue(EMAIL_PASSWD, passwd);
	}
	
	/**
	 * 作用: 论坛登录名
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getForumName(){
		return this.getValue(FORUM_USERNAME);
	}	
	public void setForumName(String forumName){
		this.setValue(FORUM_USERNAME, forumName);
	}	
	/**
	 * 作用: 论坛登录密码
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getForumPasswd(){
		String passwd = this.getValue(FORUM_PASSWD);
		return passwd ;
	}
	public void setForumPasswd(String passwd){
		this.setValue(FORUM_PASSWD, passwd);
	}

	
	/**
	 * 作用: 布局名称（客户端）
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getLayoutName(){
		return this.getValue(LAYOUT_NAME);
	}	
	public void setLayoutName(String layoutName){
		this.setValue(LAYOUT_NAME, layoutName);
	}

	
	/**
	 * 作用: 用户主页（客户端）
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getHomeMenu(){
		return this.getValue(HOME_MENU);
	}
	public void setHomeMenu(String homeMenu){
		this.setValue(HOME_MENU, homeMenu);
	}
	
	/**
	 * 作用: 欢迎页（客户端）
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getWelcomePage(){
		return this.getValue(WELCOME_PAGE);
	}
	public void setWelcomePage(String welcomePage){
		this.setValue(WELCOME_PAGE, welcomePage);
	}

	/**
	 * 作用: 用户菜单文件（客户端）
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getMenuFile(){
		return this.getValue(CMD_MENUFILE);
	}
	public void setMenuFile(String menuFile){
		this.setValue(CMD_MENUFILE, menuFile);
	}
    
	/**
	 * 作用: 报表服务器名称
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getReportServer(){
		return this.getValue(REPORT_SERVER);
	}
	public void setReportServer(String reportServer){
		this.setValue(REPORT_SERVER, reportServer);
	}
	/**
	 * 作用: 查询统计服务器名称
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getQueryServer(){
		return this.getValue(QUERY_SERVER);
	}
	public void setQueryServer(String queryServer){
		this.setValue(QUERY_SERVER, queryServer);
	}
	
	/**
	 * 作用: 数据库物理名称
	 * 返回值: String
	 * 是否可为空: false
	 */
	public String getDbName(){
		return this.getValue(OPER_ROLE_DBNAME);
	}	
	public void setDbName(String dbName){
		this.setValue(OPER_ROLE_DBNAME, dbName);
	}
	
	/**
	 * 作用: 是否系统管理员
	 * 返回值: boolean
	 * 是否可为空: false
	 */
	public boolean isAdmin(){
		// Only the text "true" in any letter case counts as admin; null, empty or any other value
		// yields false.
		String value = this.getValue(OPER_IS_ADMIN);
		if(value != null && value.compareToIgnoreCase("true") == 0){
			return true;
		} else {
			return false;
		}
	}	
	public void setIsAdmin(boolean value){
		// Stored through the boolean overload of setValue; isAdmin relies on it reading back as
		// the text "true".
		this.setValue(OPER_IS_ADMIN, value);
	}

    /**
     * 作用: 客户注册昵称
     * 返回值: String
     * 是否可为空: false
     */
    public String getNickname(){
        return this.getValue(OPER_NICKNAME);
    }
    public void setNickname(String nickname){
        this.setValue(OPER_NICKNAME, nickname);
    }


    /**
     * 作用: 客户注册头像url
     * 返回值: String
     * 是否可为空: false
     */
    public String getThumbImage(){
        return this.getValue(OPER_AUTHOR_THUMBIMAGE);
    }
    public void setThumbImage(String thumbImageUrl){
        this.setValue(OPER_AUTHOR_THUMBIMAGE, thumbImageUrl);
    }


}
