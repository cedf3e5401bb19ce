/*
 * Collects the string constants the UI shares: broadcast action names with their extra keys, tab
 * identifiers, and keys for stored preferences.
 */
package com.sybera;

/**
 * 
 * 界面使用到的常量类
 * 
 *
 */
public interface UiConstans {
	/**
	 * 登录变化发送事件
	 * */
	public static final String LOGIN_BROADCAST_ACTION = "login_broadcast_action";
	/**
	 * 切换到其他tab广播
	 * */
	public static final String TAB_BROADCAST_ACTION = "tab_broadcast_action";
	/**
	 * Keys for the data carried with the tab-switch broadcast, alongside TAB_BROADCAST_ACTION.
	 */
	public static final String TAB_BROADCAST_TABKEY = "tab_broadcast_tabkey";
	public static final String TAB_BROADCAST_FINISH = "tab_broadcast_finish";

	/**
	 * tab对应的id
	 * */
	public static final String TAB_ONE_ACTION = ".action_one";
	public static final String TAB_TWO_ACTION = ".action_two";
	public static final String TAB_THREE_ACTION = ".action_three";
	public static final String TAB_FOUR_ACTION = ".action_four";

    /**
     * These preference keys must keep their exact strings, or values already saved under the old
     * key are no longer found.
     */
    public static final String PREFERENCE_SAVE_liuliang="save_liu_liang";
    public static final String PREFERENCE_NIGHT="night";
    /**
     * 是否充值，是否屏蔽广告
     * */
    public static final String PREFERENCE_KEY_PAYED="payed";
    /**
     * 是否有新图
     * */
    public static final String PREFERENCE_KEY_NEW_PIC_NOTIFY = "new_picture_notify";
    /** 作为阅读器模式 加载 这个状态时，text字体的大小 */
    public static final String PREFERENCE_KEY_FONT_SIZE = "font_size";
    /** 作为阅读器模式 加载 这个状态时，text字体的大小 序号 */
    public static final String PREFERENCE_KEY_FONT_SIZE_SELECT_ITEM = "font_size_checked";

}
