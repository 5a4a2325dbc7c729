/*
 * Builds the absolute URL of each server endpoint the API classes post to, by appending a fixed
 * path under "/mspt/" to the root returned by StoragePaths.getRootDir(). Every method reads the
 * root afresh on each call and caches nothing, so a root change shows up in the next URL built.
 * Paths group by area (shop, member, seat, dish, order, address, payment, system, coupon), and
 * callers such as MemberApi, PaymentApi and SeatApi pass the result straight to the JSON client.
 */
package com.zaltatra.mspt.api;

import com.zaltatra.core.utils.StoragePaths;

public class ApiUrls {

	/**
	 * Used by MessageApi.getMessageById; the path sits under the shop area even though it serves
	 * messages.
	 */
	public static String msgByIdUrl() {
		return StoragePaths.getRootDir() + "/mspt/shop/getmsgbyid";
	}

	public static String shopByIdUrl() {
		return StoragePaths.getRootDir() + "/mspt/shop/getshopbyid";
	}

	public static String dishesUrl(){
		return StoragePaths.getRootDir()+"/mspt/shop/getdishes";
	}
	public static String addTipPictureUrl() {
		return StoragePaths.getRootDir() + "/mspt/shop/addtippicture";
	}

	public static String tipOffUrl() {
		return StoragePaths.getRootDir() + "/mspt/shop/tipoff";
	}

	/**
	 * MemberApi.register posts here; open-platform login goes to loginUrl and phone login to
	 * loginTelUrl.
	 */
	public static String registerUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/register";
	}

	public static String loginTelUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/loginTel";
	}

	public static String forgetPasswordUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/forgetpwd";
	}

	public static String verifyMobUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/verifymob";
	}

	/**
	 * Target of MemberApi.loginOpen, which logs in with an open-platform id rather than a phone
	 * number.
	 */
	public static String loginUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/login";
	}

	public static String verifyTelUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/verifytel";
	}

	public static String bindTelUrl() {
		return StoragePaths.getRootDir() + "/mspt/member/bindtel";
	}

	public static String mySeatUrl() {
		return StoragePaths.getRootDir() + "/mspt/seat/myseat";
	}

	public static String mySeatDetailUrl() {
		return StoragePaths.getRootDir() + "/mspt/seat/myseatdetail";
	}

	public static String getDishUrl() {
		return StoragePaths.getRootDir() + "/mspt/dish/getdish";
	}

	public static String addOrderUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/add";
	}

	/**
	 * Returns exactly the same path as addOrderUrl, so both names reach one endpoint.
	 */
	public static String addOrderAliasUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/add";
	}
	
	public static String submitOrderUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/submit";
	}
	
	public static String updateOrderUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/update";
	}
	
	public static String submitTakeawayUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/submittakeaway";
	}
	
	public static String processQrCodeUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/processqrcode";
	}

	public static String myOrderUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/myorder";
	}

	public static String orderDetailUrl() {
		return StoragePaths.getRootDir() + "/mspt/order/detail";
	}

	public static String getSeatActUrl(){
		return StoragePaths.getRootDir() + "/mspt/seat/getseatact";
	}
	
	public static String grabSeatUrl(){
		return StoragePaths.getRootDir() + "/mspt/seat/grabseat";
	}
	
	/**
	 * ShopSearchApi sends both tag and keyword searches here; the two differ only in the request
	 * body.
	 */
	public static String getShopsUrl(){
		return StoragePaths.getRootDir() + "/mspt/shop/getshops";
	}
	
	public static String homeConfigUrl(){
		return StoragePaths.getRootDir()+"/mspt/system/gethomeconfig";
	}
	
	public static String getTagsUrl(){
		return StoragePaths.getRootDir() + "/mspt/shop/gettags";
	}
	
	public static String addressListUrl(){
		return StoragePaths.getRootDir() + "/mspt/address/getlist";
	}
	
	public static String addAddressUrl(){
		return StoragePaths.getRootDir() + "/mspt/address/add";
	}
	
	public static String updateAddressUrl(){
		return StoragePaths.getRootDir() + "/mspt/address/update";
	}
	
	public static String deleteAddressUrl(){
		return StoragePaths.getRootDir() + "/mspt/address/delete";
	}
	
	public static String signPaymentUrl(){
		return StoragePaths.getRootDir() + "/mspt/payment/sign";
	}
	
	public static String signWeixinUrl(){
		return StoragePaths.getRootDir() + "/mspt/payment/signweixin";
	}
	
	/**
	 * PaymentApi.listPayments may post here several times for one listing, once for each count it
	 * tries.
	 */
	public static String myPayUrl(){
		return StoragePaths.getRootDir() + "/mspt/payment/mypay";
	}
	
	public static String getCityUrl(){
		return StoragePaths.getRootDir() + "/mspt/system/getcity";
	}
	
	/**
	 * Sits directly under "/mspt" rather than "/mspt/shop", unlike tipOffUrl.
	 */
	public static String tipOffListUrl(){
		return StoragePaths.getRootDir()+"/mspt/tip_off";
	}
	
	/**
	 * Ends in "?", so a caller can append a query string directly; the same holds for
	 * gameIndexUrl.
	 */
	public static String integralMallUrl(){
		return StoragePaths.getRootDir()+"/mspt/integral_mall?";
	}
	
	public static String gameIndexUrl(){
		return StoragePaths.getRootDir()+"/mspt/game/index?";
	}
	
	public static String myCouponUrl(){
		return StoragePaths.getRootDir()+"/mspt/coupon/mycoupon";
	}
	
	public static String getCouponUrl(){
		return StoragePaths.getRootDir()+"/mspt/coupon/getcoupon";
	}
	
	/**
	 * Under "member_detail", not "member"; MemberApi.uploadPicture posts a multipart body here
	 * instead of JSON.
	 */
	public static String addUserPicUrl(){
		return StoragePaths.getRootDir()+"/mspt/member_detail/adduserpic";
	}
	
	public static String getDetailUrl(){
		return StoragePaths.getRootDir()+"/mspt/member/getDetail";
	}
	
	public static String updateDetailUrl(){
		return StoragePaths.getRootDir()+"/mspt/member/updateDetail";
	}
}
