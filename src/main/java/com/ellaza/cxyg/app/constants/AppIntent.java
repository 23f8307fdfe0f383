/*
 * Builds explicit Intents for the app's screens. Each static factory takes a Context and returns a
 * new Intent naming one activity class, with no extras, flags or action set. Callers add whatever
 * data and flags they need and start the activity themselves. Because every call creates a fresh
 * Intent, changes one caller makes never reach another. Each target class must be declared in the
 * manifest, or starting its intent throws ActivityNotFoundException.
 */
package com.ellaza.cxyg.app.constants;

import android.content.Context;
import android.content.Intent;

import com.ellaza.cxyg.app.MainActivity;
import com.ellaza.cxyg.app.activity.InnerWebActivity;
import com.ellaza.cxyg.app.activity.InnerWebActivity2;
import com.ellaza.cxyg.app.activity.LoginActivity;
import com.ellaza.cxyg.app.activity.SlideActivity;
import com.ellaza.cxyg.app.activity.SplashActivity;
import com.ellaza.cxyg.app.activity.bask.BaskCommentActivity;
import com.ellaza.cxyg.app.activity.bask.BaskDetailsActivity;
import com.ellaza.cxyg.app.activity.bask.BaskListActivity;
import com.ellaza.cxyg.app.activity.home.ClassifyActivity;
import com.ellaza.cxyg.app.activity.home.ClassifyListActivity;
import com.ellaza.cxyg.app.activity.home.FindActivity;
import com.ellaza.cxyg.app.activity.home.NewRedEnvelopeActivity;
import com.ellaza.cxyg.app.activity.home.NotificationActivity;
import com.ellaza.cxyg.app.activity.home.NotificationDetailActivity;
import com.ellaza.cxyg.app.activity.home.NotificationSystemActivity;
import com.ellaza.cxyg.app.activity.home.QuestionActivity;
import com.ellaza.cxyg.app.activity.home.RecruitApprenticeActivity;
import com.ellaza.cxyg.app.activity.home.SearchActivity;
import com.ellaza.cxyg.app.activity.home.SearchResultListActivity;
import com.ellaza.cxyg.app.activity.home.special.ActiveDetilActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialCountActivity;
import com.ellaza.cxyg.app.activity.home.special.SpecialRechargeActivity;
import com.ellaza.cxyg.app.activity.order.OrderActivity;
import com.ellaza.cxyg.app.activity.order.OrderResultActivity;
import com.ellaza.cxyg.app.activity.room.AddRoomBeanActivity;
import com.ellaza.cxyg.app.activity.room.CreateRoomSuccessActivity;
import com.ellaza.cxyg.app.activity.room.ForgetCommandActivity;
import com.ellaza.cxyg.app.activity.room.OpenCommandActivity;
import com.ellaza.cxyg.app.activity.room.RoomActivity;
import com.ellaza.cxyg.app.activity.room.RoomBeanDetailActivity;
import com.ellaza.cxyg.app.activity.room.RoomCanAddBeanDetailActivity;
import com.ellaza.cxyg.app.activity.room.RoomContentActivity;
import com.ellaza.cxyg.app.activity.room.RoomCreateActivity;
import com.ellaza.cxyg.app.activity.room.RoomProfitActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandActivity;
import com.ellaza.cxyg.app.activity.room.UpdataCommandInfoActivity;
import com.ellaza.cxyg.app.activity.room.UpdataInfoActivity;
import com.ellaza.cxyg.app.activity.room.UpdataRoomNameActivity;
import com.ellaza.cxyg.app.activity.shop.BeforeActivity;
import com.ellaza.cxyg.app.activity.shop.CountActivity;
import com.ellaza.cxyg.app.activity.shop.ShopDetailsActivity;
import com.ellaza.cxyg.app.activity.user.AddWishActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerActivity;
import com.ellaza.cxyg.app.activity.user.AddressManagerInfoActivity;
import com.ellaza.cxyg.app.activity.user.ChooseAddressActivity;
import com.ellaza.cxyg.app.activity.user.ExchangeRedPaketActivity;
import com.ellaza.cxyg.app.activity.user.FindPwd1Activity;
import com.ellaza.cxyg.app.activity.user.FindPwd2Activity;
import com.ellaza.cxyg.app.activity.user.FindPwd3Activity;
import com.ellaza.cxyg.app.activity.user.GeneralizeActivity;
import com.ellaza.cxyg.app.activity.user.GeneralizeShareActivity;
import com.ellaza.cxyg.app.activity.user.GiveSuggestionActivity;
import com.ellaza.cxyg.app.activity.user.IndianaDetailsActivity;
import com.ellaza.cxyg.app.activity.user.IndianaNumberActivity;
import com.ellaza.cxyg.app.activity.user.IndianaRecordActivity;
import com.ellaza.cxyg.app.activity.user.InviteFriendsActivity;
import com.ellaza.cxyg.app.activity.user.LotteryActivity;
import com.ellaza.cxyg.app.activity.user.ModifyNickNameActivity;
import com.ellaza.cxyg.app.activity.user.ModifyPhoneNumberActivity;
import com.ellaza.cxyg.app.activity.user.MyBaskListActivity;
import com.ellaza.cxyg.app.activity.user.MyExchaneActivity;
import com.ellaza.cxyg.app.activity.user.MyIncomeActivity;
import com.ellaza.cxyg.app.activity.user.MyRedPacketActivity;
import com.ellaza.cxyg.app.activity.user.MyScoreActivity;
import com.ellaza.cxyg.app.activity.user.PersonalInfoActivity;
import com.ellaza.cxyg.app.activity.user.RechargeActivity;
import com.ellaza.cxyg.app.activity.user.RechargeRecordActivity;
import com.ellaza.cxyg.app.activity.user.RegActivity;
import com.ellaza.cxyg.app.activity.user.RegPhoneActivity;
import com.ellaza.cxyg.app.activity.user.ScoreExchangActivity;
import com.ellaza.cxyg.app.activity.user.SetItemActivity;
import com.ellaza.cxyg.app.activity.user.SubmitBaskActivity;
import com.ellaza.cxyg.app.activity.user.UserCenterActivity;
import com.ellaza.cxyg.app.activity.user.WinningDetailActivity;
import com.ellaza.cxyg.app.activity.user.WinningInfoGameActivity;
import com.ellaza.cxyg.app.activity.user.WinningInfoMobileActivity;
import com.ellaza.cxyg.app.activity.user.WinningRecordActivity;
import com.ellaza.cxyg.app.activity.user.WishListActivity;
import com.ellaza.cxyg.app.widget.scrollimgiew.ScrollImgActivity;

/**
 * Has no fields and only static methods, so it keeps no state between calls and its methods may be
 * called in any order.
 */
public class AppIntent {
	
	/**
	 * No flags are added, so starting this from a running task follows the target's manifest
	 * launch mode; in the default mode that puts another main screen instance on top of the stack.
	 */
	public static Intent getMainActivity(Context context)
	{
		return new Intent(context, MainActivity.class);
	}

	/**
	 * The Context only supplies the package name for the explicit component, so an Activity and
	 * the application context yield equal Intents.
	 */
	public static Intent getSplashActivity(Context context)
	{
		return new Intent(context, SplashActivity.class);
	}

	/**
	 * A caller starting this with a non-Activity Context, such as the application, must add
	 * FLAG_ACTIVITY_NEW_TASK itself, because no factory here sets any flag.
	 */
	public static Intent getSlideActivity(Context context)
	{
		return new Intent(context, SlideActivity.class);
	}

	/**
	 * Only builds the intent; to get a result back, the caller must start it with
	 * startActivityForResult and read the result itself.
	 */
	public static Intent getLoginActivity(Context context)
	{
		return new Intent(context, LoginActivity.class);
	}

	public static Intent getSearchActivity(Context context)
	{
		return new Intent(context, SearchActivity.class);
	}

	/**
	 * No search terms are attached here, so the caller must put them into extras before starting,
	 * or the result screen receives an intent without any.
	 */
	public static Intent getSearchResultListActivity(Context context)
	{
		return new Intent(context, SearchResultListActivity.class);
	}
	
	/**
	 * getClassifyActivity and getClassifyListActivity target different classes; any selection the
	 * list screen needs must be added by the caller.
	 */
	public static Intent getClassifyActivity(Context context)
	{
		return new Intent(context, ClassifyActivity.class);
	}
	
	public static Intent getClassifyListActivity(Context context)
	{
		return new Intent(context, ClassifyListActivity.class);
	}
	public static Intent getBaskListActivity(Context context)
	{
		return new Intent(context, BaskListActivity.class);
	}
	
	public static Intent getBaskDetailsActivity(Context context)
	{
		return new Intent(context, BaskDetailsActivity.class);
	}
	
	public static Intent getSetItemActivity(Context context)
	{
		return new Intent(context, SetItemActivity.class);
	}
	public static Intent getPersonalInfoActivity(Context context)
	{
		return new Intent(context, PersonalInfoActivity.class);
	}
	
	public static Intent getQuestionActivity(Context context)
	{
		return new Intent(context, QuestionActivity.class);
	}
	
	/**
	 * The item to show is not part of this intent; callers must add the extras the target reads.
	 */
	public static Intent getShopDetailsActivity(Context context)
	{
		return new Intent(context, ShopDetailsActivity.class);
	}
	
	/**
	 * This factory and getInnerWebActivity2 target different classes, so callers pick the web
	 * screen by choosing the factory.
	 */
	public static Intent getInnerWebActivity(Context context)
	{
		return new Intent(context, InnerWebActivity.class);
	}
	
	public static Intent getInnerWebActivity2(Context context)
	{
		return new Intent(context, InnerWebActivity2.class);
	}
	
	public static Intent getModifyNickNameActivity(Context context)
	{
		return new Intent(context, ModifyNickNameActivity.class);
	}
	
	public static Intent getModifyPhoneNumberActivity(Context context)
	{
		return new Intent(context, ModifyPhoneNumberActivity.class);
	}
	
	public static Intent getAddressManagerActivity(Context context)
	{
		return new Intent(context, AddressManagerActivity.class);
	}
	
	public static Intent getAddressManagerInfoActivity(Context context)
	{
		return new Intent(context, AddressManagerInfoActivity.class);
	}
	
	public static Intent getRegPhoneActivity(Context context)
	{
		return new Intent(context, RegPhoneActivity.class);
	}
	
	public static Intent getRegActivity(Context context)
	{
		return new Intent(context, RegActivity.class);
	}
	
	/**
	 * The three numbered FindPwd factories target three different activity classes, and nothing
	 * here links them; data one screen hands to the next must travel in extras set by the caller.
	 */
	public static Intent getFindPwd1Activity(Context context)
	{
		return new Intent(context, FindPwd1Activity.class);
	}
	
	public static Intent getFindPwd2Activity(Context context)
	{
		return new Intent(context, FindPwd2Activity.class);
	}
	
	public static Intent getFindPwd3Activity(Context context)
	{
		return new Intent(context, FindPwd3Activity.class);
	}
	
	public static Intent getCountActivity(Context context)
	{
		return new Intent(context, CountActivity.class);
	}
	
	public static Intent getIndianaRecordActivity(Context context)
	{
		return new Intent(context, IndianaRecordActivity.class);
	}
	
	public static Intent getMyBaskListActivity(Context context)
	{
		return new Intent(context, MyBaskListActivity.class);
	}
	
	public static Intent getBeforeActivity(Context context)
	{
		return new Intent(context, BeforeActivity.class);
	}
	
	public static Intent getMyRedPacketActivity(Context context)
	{
		return new Intent(context, MyRedPacketActivity.class);
	}
	
	public static Intent getExchangeRedPaketActivity(Context context)
	{
		return new Intent(context, ExchangeRedPaketActivity.class);
	}
	public static Intent getRechargeRecordActivity(Context context)
	{
		return new Intent(context, RechargeRecordActivity.class);
	}
	
	/**
	 * Like every factory here it sets no action, so the intent resolves only by its component and
	 * never matches other apps' intent filters.
	 */
	public static Intent getRechargeActivity(Context context)
	{
		return new Intent(context, RechargeActivity.class);
	}
	
	/**
	 * getOrderActivity and getOrderResultActivity return independent intents, and nothing carries
	 * data from one to the other, so callers must pass it in extras.
	 */
	public static Intent getOrderActivity(Context context)
	{
		return new Intent(context, OrderActivity.class);
	}
	
	public static Intent getGeneralizeActivity(Context context)
	{
		return new Intent(context, GeneralizeActivity.class);
	}
	public static Intent getWinningRecordActivity(Context context)
	{
		return new Intent(context, WinningRecordActivity.class);
	}
	public static Intent getIndianaDetailsActivity(Context context)
	{
		return new Intent(context, IndianaDetailsActivity.class);
	}
	public static Intent getIndianaNumberActivity(Context context)
	{
		return new Intent(context, IndianaNumberActivity.class);
	}	
	public static Intent getOrderResultActivity(Context context)
	{
		return new Intent(context, OrderResultActivity.class);
	}	
	public static    Intent getWinningDetailActivity(Context context)
	{
		return new Intent(context, WinningDetailActivity.class);
	}	
	public static    Intent getUserCenterActivity(Context context)
	{
		return new Intent(context, UserCenterActivity.class);
	}	
	public static    Intent getGeneralizeShareActivity(Context context)
	{
		return new Intent(context, GeneralizeShareActivity.class);
	}	
	public static    Intent getMyIncomeActivity(Context context)
	{
		return new Intent(context, MyIncomeActivity.class);
	}				
	public static    Intent getScoreExchangActivity(Context context)
	{
		return new Intent(context, ScoreExchangActivity.class);
	}	
	
	public static    Intent getMyExchaneActivity(Context context)
	{
		return new Intent(context, MyExchaneActivity.class);
	}
	
	public static    Intent getSubmitBaskActivity(Context context)
	{
		return new Intent(context, SubmitBaskActivity.class);
	}

	public static    Intent getChooseAddressActivity(Context context)
	{
		return new Intent(context, ChooseAddressActivity.class);
	}	
	public static    Intent getBaskCommentActivity(Context context)
	{
		return new Intent(context, BaskCommentActivity.class);
	}	
	public static    Intent getRecruitApprenticeActivity(Context context)
	{
		return new Intent(context, RecruitApprenticeActivity.class);
	}	
	public static    Intent getMyScoreActivity(Context context)
	{
		return new Intent(context,MyScoreActivity.class);
	}	
	
	public static    Intent getNewRedEnvelopeActivity(Context context)
	{
		return new Intent(context, NewRedEnvelopeActivity.class);
	}	
	
	/**
	 * The target sits in the widget package rather than the activity packages, but its intent is
	 * built the same way and the class still has to be registered as an activity.
	 */
	public static    Intent getScrollImgActivity(Context context)
	{
		return new Intent(context, ScrollImgActivity.class);
	}	
	
	public static    Intent getGiveSuggestionActivity(Context context)
	{
		return new Intent(context, GiveSuggestionActivity.class);
	}	
	
	public static    Intent getWishListActivity(Context context)
	{
		return new Intent(context, WishListActivity.class);
	}	
	public static    Intent getAddWishActivity(Context context)
	{
		return new Intent(context, AddWishActivity.class);
	}	
	public static    Intent getWinningInfoMobileActivity(Context context)
	{
		return new Intent(context, WinningInfoMobileActivity.class);
	}	
	public static    Intent getWinningInfoGameActivity(Context context)
	{
		return new Intent(context, WinningInfoGameActivity.class);
	}	
	/**
	 * This factory passes no extras, so any starting page or data for the screen must be set by
	 * the caller; it is built independently of AppConfig.INVITE_FRIENDS_FRAGMENTS.
	 */
	public static    Intent getInviteFriendsActivity(Context context)
	{
		return new Intent(context, InviteFriendsActivity.class);
	}	
	public static Intent getFindActivity(Context context)
	{
		return new Intent(context,FindActivity.class);
	}
	
	/**
	 * getRoomCreateActivity and getCreateRoomActivity both return intents for RoomCreateActivity.
	 */
	public static Intent getRoomActivity(Context context)
	{
		return new Intent(context,RoomActivity.class);
	}
	public static Intent getRoomCreateActivity(Context context)
	{
		return new Intent(context,RoomCreateActivity.class);
	}
	public static    Intent getCreateRoomSuccessActivity(Context context)
	{
		return new Intent(context, CreateRoomSuccessActivity.class);
	}
	public static Intent getRoomContentActivity(Context context)
	{
		return new Intent(context,RoomContentActivity.class);
	}
	public static Intent getAddRoomBeanActivity(Context context){
		return new Intent(context,AddRoomBeanActivity.class);
	}
	/**
	 * Builds an intent equal to getRoomCreateActivity's, so either call starts the same screen.
	 */
	public static Intent getCreateRoomActivity(Context context){
		return new Intent(context,RoomCreateActivity.class);
	}
	public static Intent getRoomBeanDetailActivity(Context context){
		
		return new Intent(context,RoomBeanDetailActivity.class);

	}
	
	//可加入
	public static Intent getRoomCanAddBeanDetailActivity(Context context){
		
		return new Intent(context,RoomCanAddBeanDetailActivity.class);
	}
	/**
	 * These factories name their parameter mContext but behave exactly like the others: the
	 * argument is used only to resolve the package.
	 */
	public static Intent getUpdataCommandActivity(Context mContext) {
		return new Intent(mContext,UpdataCommandActivity.class);
	}
	public static Intent getForgetCommandActivity(Context mContext) {
		return new Intent(mContext,ForgetCommandActivity.class);
	}
	public static Intent getUpdataInfoActivity(Context mContext) {
		return new Intent(mContext,UpdataInfoActivity.class);
	}
	public static Intent getUpdataRoomNameActivity(Context mContext) {
		return new Intent(mContext,UpdataRoomNameActivity.class);
	}
	public static Intent getUpdataCommandInfoActivity(Context mContext) {
		return new Intent(mContext,UpdataCommandInfoActivity.class);
	}
	public static Intent getOpenCommandActivity(Context mContext) {
		return new Intent(mContext,OpenCommandActivity.class);
	}
	public static Intent getRoomProfitActivity(Context mContext) {
		return new Intent(mContext,RoomProfitActivity.class);
	}
	
	/**
	 * Repeated calls give separate Intent objects with equal components, so the caller can edit
	 * the result freely.
	 */
	public static Intent getLotteryActivity(Context context)
	{
		return new Intent(context, LotteryActivity.class);
	}
	
	/**
	 * 夺宝通知
	 * @param context
	 * @return
	 */
	public static Intent getNotificationActivity(Context context){
		return new Intent(context, NotificationActivity.class);
	}
	
	
	/**
	 * 系统通知
	 * @param context
	 * @return
	 */
	public static Intent getNotificationSestemActivity(Context context){
		return new Intent(context, NotificationSystemActivity.class);
	}
	
	/**
	 * 消息详情
	 * @param context
	 * @return
	 */
	public static Intent getNotificationDetailActivity(Context context){
		return new Intent(context, NotificationDetailActivity.class);
	}
	
	/**
	 * The last three factories target classes from the special subpackage; like the rest they
	 * attach nothing, so any identifiers those screens need come from the caller's extras.
	 */
	public static Intent getSpecialCountActivity(Context context){
		return new Intent(context, SpecialCountActivity.class);
	}
	public static Intent getSpecialRechargeActivity(Context context){
		return new Intent(context, SpecialRechargeActivity.class);
	}
	public static Intent getActiveDetilActivity(Context context){
		return new Intent(context, ActiveDetilActivity.class);
	}
}
