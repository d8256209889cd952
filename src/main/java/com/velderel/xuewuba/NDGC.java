/*
 * Process-wide holder, reached through getSingleton, that keeps chat state shared between screens.
 * It holds separate ArrayLists of ChatInfo per category plus an unread list, six DropdownListView
 * and ChatLVAdapter pairs, the current ChatInfo, private-chat and order flags, a conversation root
 * view with its context, and red-packet state. One screen stores values through the setters and
 * add methods, and another reads them back through the getters; nothing here copies, validates or
 * notifies. The list getters hand out the live lists, and no member is synchronized, so callers
 * must not modify them from several threads at once.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**堂鱿鱼线 */
public class NDGC {

	private ArrayList<ChatInfo> ndgc=new ArrayList<ChatInfo>();//堂鱿鱼讨论组的list
	private ArrayList<ChatInfo> ndgc_all=new ArrayList<ChatInfo>();//堂鱿鱼讨论组的all_list
	private ArrayList<ChatInfo> ndgc_express=new ArrayList<ChatInfo>();//堂鱿鱼讨论组的快递list
	private ArrayList<ChatInfo> ndgc_errand=new ArrayList<ChatInfo>();//堂鱿鱼讨论组的跑腿list
	private ArrayList<ChatInfo> ndgc_other=new ArrayList<ChatInfo>();
	private ArrayList<ChatInfo> ndgc_zutuan=new ArrayList<ChatInfo>();
	private ArrayList<ChatInfo> ndgc_pinche=new ArrayList<ChatInfo>();
	/**
	 * Volatile so that a thread reading it outside the lock in getSingleton sees a fully
	 * constructed instance once the field is non-null.
	 */
	private static volatile NDGC singleton;
	/**
	 * Each view is paired with the adapter of the same suffix; every pair is null until its
	 * setSynchronizedObj variant runs, and each variant replaces both members of the pair at once.
	 */
	private DropdownListView mListView,mListView_other,mListView_zutuan,mListView_pinche,mListView_express,mListView_arrand;//跟数据库同步的listview
	private ChatLVAdapter mLvAdapter,mLvAdapter_other,mLvAdapter_zutuan,mLvAdapter_pinche,mLvAdapter_express,mLvAdapter_arrand;//跟数据库同步的LvAdapter
	public void setXMainActivity_to_Conversation(
			boolean xMainActivity_to_Conversation) {
		this.xMainActivity_to_Conversation = xMainActivity_to_Conversation;
	}

	public boolean getXMainActivity_to_Conversation() {
		return xMainActivity_to_Conversation;
	}

	public void setOrder_be_over_m_t_c(boolean order_be_over_m_t_c) {
		this.order_be_over_m_t_c = order_be_over_m_t_c;
	}

	public boolean getOrder_be_over_m_t_c() {
		return order_be_over_m_t_c;
	}

	public void setOrder_over_business(String order_over_business) {
		this.order_over_business = order_over_business;
	}

	public String getOrder_over_business() {
		return order_over_business;
	}

	public void setOrder_over_main_id(String order_over_main_id) {
		this.order_over_main_id = order_over_main_id;
	}

	public String getOrder_over_main_id() {
		return order_over_main_id;
	}

	/**
	 * Both flags start false and both strings start empty, so their getters return these defaults
	 * before any setter runs.
	 */
	private boolean xMainActivity_to_Conversation=false,order_be_over_m_t_c=false;
	private String order_over_business="",order_over_main_id="";

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	private String userNickName;

	public void setIs_Private_Chat(int privte) {
		is_Private_Chat = privte;
	}

	public int getIs_Private_Chat() {
		return is_Private_Chat;
	}

	/**
	 * Plain int with no checks; it reads 0 until setIs_Private_Chat is called.
	 */
	private int is_Private_Chat;//进入私聊的身份

	private ChatInfo chatInfo;

	public ChatInfo getChatInfo() {
		return chatInfo;
	}

	public void setChatInfo(ChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	/**
	 * Private so that the only instance comes from getSingleton.
	 */
	private  NDGC(){}

	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each creating an instance.
	 */
	public static NDGC getSingleton() {
		if (singleton == null) {
			synchronized (NDGC.class) {
				if (singleton == null) {
					singleton = new NDGC();
				}
			}
		}
		return singleton;
	}

	/**
	 * 设置ListView与DB同步
	 */
	public void setSynchronizedObj(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		// Overwrites any pair stored earlier; passing null clears it, and the getters then return
		// null.
		this.mListView=mListView;
		this.mLvAdapter=mLvAdapter;
	}

	/**
	 * 返回跟数据库同步的listview
	 */
	public DropdownListView getDropdownListViewObj(){
		return mListView;
	}

	/**
	 * 返回跟数据库同步的listview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter(){
		return mLvAdapter;
	}
	
	/**
	 * 设置ListView与DB同步
	 */
	public void setSynchronizedObj_other(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		this.mListView_other=mListView;
		this.mLvAdapter_other=mLvAdapter;
	}

	/**
	 * 返回跟数据库同步的listview
	 */
	public DropdownListView getDropdownListViewObj_other(){
		return mListView_other;
	}

	/**
	 * 返回跟数据库同步的listview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter_other(){
		return mLvAdapter_other;
	}
	
	/**
	 * 设置同步的listview
	 */
	public void setSynchronizedObj_zutuan(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		this.mListView_zutuan=mListView;
		this.mLvAdapter_zutuan=mLvAdapter;
	}
	
	/**
	 * 返回跟数据库同步的zutuanlistview
	 */
	public DropdownListView getDropdownListViewObj_zutuan(){
		return mListView_zutuan;
	}
	
	/**
	 * 返回跟数据库同步的zutuanlistview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter_zutuan(){
		return mLvAdapter_zutuan;
	}
	
	
	/**
	 * 设置同步的listview
	 */
	public void setSynchronizedObj_pinche(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		this.mListView_pinche=mListView;
		this.mLvAdapter_pinche=mLvAdapter;
	}
	
	/**
	 * 返回跟数据库同步的pinchelistview
	 */
	public DropdownListView getDropdownListViewObj_pinche(){
		return mListView_pinche;
	}
	
	/**
	 * 返回跟数据库同步的pinchelistview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter_pinche(){
		return mLvAdapter_pinche;
	}
	/**
	 * 设置ListView与DB同步
	 */
	public void setSynchronizedObj_express(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		this.mListView_express=mListView;
		this.mLvAdapter_express=mLvAdapter;
	}

	/**
	 * 返回跟数据库同步的listview
	 */
	public DropdownListView getDropdownListViewObj_express(){
		return mListView_express;
	}

	/**
	 * 返回跟数据库同步的listview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter_express(){
		return mLvAdapter_express;
	}
	/**
	 * 设置ListView与DB同步
	 */
	public void setSynchronizedObj_arrand(DropdownListView mListView,ChatLVAdapter mLvAdapter){
		this.mListView_arrand=mListView;
		this.mLvAdapter_arrand=mLvAdapter;
	}

	/**
	 * 返回跟数据库同步的listview
	 */
	public DropdownListView getDropdownListViewObj_arrand(){
		return mListView_arrand;
	}

	/**
	 * 返回跟数据库同步的listview的Adapter
	 */
	public ChatLVAdapter getChatLVAdapter_arrand(){
		return mLvAdapter_arrand;
	}
	
	/**
	 * Returns the live list, not a copy, so adds or clears made by the caller are seen by every
	 * other user of the singleton.
	 */
	public ArrayList<ChatInfo> getNdgc() {
		return ndgc;
	}

	
	/**
	 * Appends with no check for duplicates or null, so adding the same ChatInfo twice stores it
	 * twice; the other add methods behave the same way.
	 */
	public void addNdgc(ChatInfo chatInfo) {
		ndgc.add(chatInfo);
	}
	
	public void addNdgc_all(ChatInfo chatInfo) {
		ndgc_all.add(chatInfo);
	}
	
	/**
	 * Empties the list in place, so a reference obtained earlier from getNdgc_All also sees it
	 * empty.
	 */
	public void clearNdgc_all() {
		ndgc_all.clear();
	}
	
	public ArrayList<ChatInfo> getNdgc_All() {
		return ndgc_all;
	}
	
	public void addNdgc_express(ChatInfo chatInfo) {
		ndgc_express.add(chatInfo);
	}
	
	public void clearNdgc_epress() {
		ndgc_express.clear();
	}
	
	public ArrayList<ChatInfo> getNdgc_Express() {
		return ndgc_express;
	}
	
	public  void addNdgc_errand(ChatInfo chatInfo){
		ndgc_errand.add(chatInfo);
	}
	
	public void clearNdgc_errand() {
		ndgc_errand.clear();
	}
	
	public ArrayList<ChatInfo> getNdgc_Errand() {
		return ndgc_errand;
	}
	
	public  void addNdgc_other(ChatInfo chatInfo){
		ndgc_other.add(chatInfo);
	}
	
	public void clearNdgc_other() {
		ndgc_other.clear();
	}
	
	public ArrayList<ChatInfo> getNdgc_Other() {
		return ndgc_other;
	}
	
	
	private ArrayList<ChatInfo> Unread_message=new ArrayList<ChatInfo>();//未读消息的list
	/**
	 * The unread list grows with each call until clearNdgc_Unread_message empties it.
	 */
	public  void addNdgc_Unread_message(ChatInfo chatInfo){
		Unread_message.add(chatInfo);
	}

	public void clearNdgc_Unread_message() {
		Unread_message.clear();
	}

	public ArrayList<ChatInfo> getNdgc_Unread_message() {
		return Unread_message;
	}
	
	/**
	 *  清除讨论组list中保存的数据
	 */
	public void clearNdgc() {
		ndgc.clear();
	}


	
	public void addNdgc_zutuan(ChatInfo chatInfo) {
		ndgc_zutuan.add(chatInfo);
	}
	
	public void clearNdgc_zutuan() {
		ndgc_zutuan.clear();
	}

	public ArrayList<ChatInfo> getNdgc_zutuan() {
		return ndgc_zutuan;
	}
	
	public void addNdgc_pinche(ChatInfo chatInfo) {
		ndgc_pinche.add(chatInfo);
	}

	public void clearNdgc_pinche() {
		ndgc_pinche.clear();
	}

	public ArrayList<ChatInfo> getNdgc_pinche() {
		return ndgc_pinche;
	}


	private View conversation_root;//私聊的root view
	private Context conversation_context;//私聊的context
	/**
	 * Stores the view and the context in one call, so the two getters return values from the same
	 * call.
	 */
	public void setConversation_root(View conversation_root,
									 Context conversation_context) {
		this.conversation_root = conversation_root;
		this.conversation_context = conversation_context;
	}

	public View getConversation_root() {
		return conversation_root;
	}

	public Context getConversation_context() {
		return conversation_context;
	}
	private boolean is_fahongbao_back=false;//是否从发红包返回
	public void setIs_fahongbao_back(boolean is_fahongbao_back) {
		this.is_fahongbao_back = is_fahongbao_back;
	}

	public boolean getIs_fahongbao_back() {
		return is_fahongbao_back;
	}
	/**
	 * Held only so that removeView_Rong can forward to this provider's removeView method.
	 */
	private RongRedPacketProvider context_rong;
	public void setRongRedPacketProvider(RongRedPacketProvider context_rong) {
		this.context_rong = context_rong;
	}

	/**
	 * Must run only after setRongRedPacketProvider has stored a provider; while context_rong is
	 * null this call throws NullPointerException.
	 */
	public void removeView_Rong() {
		context_rong.removeView();
	}
	private String fahongbao_targetUserId;//发红包的userId
	public void setFahongbao_targetUserId(String fahongbao_targetUserId) {
		this.fahongbao_targetUserId = fahongbao_targetUserId;
	}

	public String getFahongbao_targetUserId() {
		return fahongbao_targetUserId;
	}
}
