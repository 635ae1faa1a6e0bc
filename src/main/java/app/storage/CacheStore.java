/*
 * Static access to one ObjectBox store named "bambuSimpleInfo", built on first use from the
 * application context. Snapshot data (anchors, banners, country info, gift resources, product
 * info) is turned into JSON with Gson and stored in a wrapper entity. Each save clears the box
 * before putting, so findFirst returns the latest snapshot. Basic data and user info are stored
 * directly in the same clear-then-put way. Payment orders, receipts, violation users, remote users
 * and user details keep many rows and are found by field queries. Remote users are upserted by
 * uid: the stored row's id is copied onto the new object before it is put.
 */
package app.storage;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelvebex.chat.bambu.base.BambuBasicData;
import com.pelvebex.chat.bambu.bb_model.common.BambuBannerString;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVo;
import com.pelvebex.chat.bambu.bb_model.country.BambuCountryInfoVoJson;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResourceJson;
import com.pelvebex.chat.bambu.bb_model.home.BambuBanner;
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow;
import com.pelvebex.chat.bambu.bb_model.params.BambuReceiptParams;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuGPPaymentOrder;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuGPPaymentOrder_;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductInfoVo;
import com.pelvebex.chat.bambu.bb_model.paymsg.BambuProductSalesJson;
import com.pelvebex.chat.bambu.bb_model.user.BambuAnchorsJson;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuRemoteUserInfo_;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserDetailBean_;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuViolationUserInfo;
import com.pelvebex.chat.bambu.bb_model.user.BambuViolationUserInfo_;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.store.model.ModelDefinitions;
import app.util.JsonUtils;
import app.util.Logger;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.List;

public final class CacheStore {

	/**
	 * Null until getBoxStore or initBox first runs; initBox closes and replaces it.
	 */
	public static BoxStore boxStore;

	/**
	 * Returns the row whose uid equals the given string, or null when no row matches.
	 */
	public static BambuViolationUserInfo findViolationUser(String uid) {
		Box<BambuViolationUserInfo> box = getBoxStore().boxFor(BambuViolationUserInfo.class);
		QueryBuilder<BambuViolationUserInfo> builder = box.query();
		builder.equal(BambuViolationUserInfo_.uid, uid);
		Query<BambuViolationUserInfo> query = builder.build();
		return query.findUnique();
	}

	/**
	 * ObjectBox removes by the entity's id, so the order must carry the id it was stored under.
	 */
	public static void removeGpOrder(BambuGPPaymentOrder order) {
		Box<BambuGPPaymentOrder> box = getBoxStore().boxFor(BambuGPPaymentOrder.class);
		box.remove(order);
	}

	public static void removeReceipt(BambuReceiptParams params) {
		Box<BambuReceiptParams> box = getBoxStore().boxFor(BambuReceiptParams.class);
		box.remove(params);
	}

	/**
	 * Violation rows store uid as a String, so the Long is converted before the lookup; uid must
	 * not be null.
	 */
	public static void removeViolationUser(Long uid) {
		BambuViolationUserInfo user = findViolationUser(uid.toString());
		if (user != null) {
			Box<BambuViolationUserInfo> box = getBoxStore().boxFor(BambuViolationUserInfo.class);
			box.remove(user);
		}
	}

	public static void saveGpOrder(BambuGPPaymentOrder order) {
		Box<BambuGPPaymentOrder> box = getBoxStore().boxFor(BambuGPPaymentOrder.class);
		box.put(order);
	}

	/**
	 * The new object has no id yet, so upsertRemoteUser decides whether it updates or inserts.
	 */
	public static void saveRemoteUser(String uid, String nickName, String avatar, String avatarFrameId) {
		BambuRemoteUserInfo user = new BambuRemoteUserInfo();
		user.setUid(uid);
		user.setAvatar(avatar);
		user.setNickName(nickName);
		user.setAvatarFrameId(avatarFrameId);
		upsertRemoteUser(user);
	}

	/**
	 * Example: if uid "42" is already stored with id 7, the incoming object gets id 7 and put
	 * overwrites row 7 rather than adding a second row for "42". Null input is ignored.
	 */
	public static void upsertRemoteUser(BambuRemoteUserInfo user) {
		if (user == null) return;
		BambuRemoteUserInfo existingUser = findRemoteUser(user.getUid());
		if (existingUser != null) {
			user.id = existingUser.id;
		}
		putRemoteUser(user);
	}

	/**
	 * Storage errors are logged and swallowed, so callers get no signal of failure.
	 */
	public static void putRemoteUser(BambuRemoteUserInfo user) {
		try {
			Box<BambuRemoteUserInfo> box = getBoxStore().boxFor(BambuRemoteUserInfo.class);
			box.put(user);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Builds a row holding only the uid as a string and inserts it; errors are logged, not thrown.
	 */
	public static void putViolationUser(Long uid) {

		BambuViolationUserInfo violationUser = new BambuViolationUserInfo();
		violationUser.setUid(uid.toString());
		try {
			Box<BambuViolationUserInfo> box = getBoxStore().boxFor(BambuViolationUserInfo.class);
			box.put(violationUser);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * The first call builds the store from BambuApp.appContext, which must already be set.
	 */
	public static BoxStore getBoxStore() {
		if (boxStore == null) {
			initBox(BambuApp.appContext);
		}
		return boxStore;
	}

	/**
	 * Returns null when nothing is cached. The TypeToken keeps the element type, so Gson builds
	 * BambuUserShow objects instead of generic maps.
	 */
	public static List<BambuUserShow> getAnchorUserShows() {
		Box<BambuAnchorsJson> box = getBoxStore().boxFor(BambuAnchorsJson.class);
		BambuAnchorsJson json = box.query().build().findFirst();
		if (json != null && json.getContent() != null) {
			Type type = new TypeToken<List<BambuUserShow>>() {}.getType();
			return JsonUtils.getGson().fromJson(json.getContent(), type);
		} else {
			return null;
		}
	}

	/**
	 * saveBasicData keeps at most one row, so this returns that row or null.
	 */
	public static BambuBasicData getBasicData() {
		Box<BambuBasicData> box = getBoxStore().boxFor(BambuBasicData.class);
		return box.query().build().findFirst();
	}

	// User banners
	public static List<BambuBanner> getBanners() {
		Box<BambuBannerString> box = getBoxStore().boxFor(BambuBannerString.class);
		BambuBannerString banner = box.query().build().findFirst();
		if (banner != null && banner.getContent() != null) {
			Type type = new TypeToken<List<BambuBanner>>() {}.getType();
			return JsonUtils.getGson().fromJson(banner.getContent(), type);
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other snapshot getters, this returns a new empty object rather than null when
	 * nothing is cached.
	 */
	public static BambuCountryInfoVo getCountryInfo() {
		BambuCountryInfoVo info = new BambuCountryInfoVo();
		Box<BambuCountryInfoVoJson> box = getBoxStore().boxFor(BambuCountryInfoVoJson.class);
		BambuCountryInfoVoJson json = box.query().build().findFirst();
		if (json != null && json.getContent() != null) {
			info = JsonUtils.getGson().fromJson(json.getContent(), BambuCountryInfoVo.class);
		}
		return info;
	}

	public static List<BambuGiftResource> getGiftResources() {
		Box<BambuGiftResourceJson> box = getBoxStore().boxFor(BambuGiftResourceJson.class);
		BambuGiftResourceJson json = box.query().build().findFirst();
		if (json != null && json.getContent() != null) {
			Type type = new TypeToken<List<BambuGiftResource>>() {}.getType();
			return JsonUtils.getGson().fromJson(json.getContent(), type);
		} else {
			return null;
		}
	}

	/**
	 * Decodes a single object, so a class literal is enough; returns null when nothing is cached.
	 */
	public static BambuProductInfoVo getProductInfo() {
		Box<BambuProductSalesJson> box = getBoxStore().boxFor(BambuProductSalesJson.class);
		BambuProductSalesJson json = box.query().build().findFirst();
		if (json != null && json.getContent() != null) {
			return JsonUtils.getGson().fromJson(json.getContent(), BambuProductInfoVo.class);
		} else {
			return null;
		}
	}

	public static BambuUserInfo getUserInfo() {
		Box<BambuUserInfo> box = getBoxStore().boxFor(BambuUserInfo.class);
		return box.query().build().findFirst();
	}

	/**
	 * Returns every stored receipt; the list may be empty.
	 */
	public static List<BambuReceiptParams> getReceiptParams() {
		Box<BambuReceiptParams> box = getBoxStore().boxFor(BambuReceiptParams.class);
		return box.query().build().find();
	}

	/**
	 * Closes any open store before building a new one, so a repeated call reopens the database.
	 * ModelDefinitions supplies the entity model, and the application context is used so the store
	 * does not hold on to an activity.
	 */
	public static void initBox(Context context) {
		if (boxStore != null) {
			boxStore.close();
			boxStore = null;
		}
		BoxStoreBuilder builder = ModelDefinitions.buildModel();
		builder.name("bambuSimpleInfo");
		builder.androidContext(context.getApplicationContext());
		boxStore = builder.build();
	}

	public static List<BambuGPPaymentOrder> getGpOrders() {
		Box<BambuGPPaymentOrder> box = getBoxStore().boxFor(BambuGPPaymentOrder.class);
		return box.query().build().find();
	}

	/**
	 * Clearing the box before put keeps a single row, which is what getAnchorUserShows reads with
	 * findFirst.
	 */
	public static void saveAnchorUsers(List<BambuUserShow> users) {
		BambuAnchorsJson json = new BambuAnchorsJson();
		json.setContent(JsonUtils.getGson().toJson(users));
		getBoxStore().boxFor(BambuAnchorsJson.class).removeAll();
		getBoxStore().boxFor(BambuAnchorsJson.class).put(json);
	}

	/**
	 * Same single-row rule as the JSON snapshots, but the entity is stored as it is.
	 */
	public static void saveBasicData(BambuBasicData data) {
		getBoxStore().boxFor(BambuBasicData.class).removeAll();
		getBoxStore().boxFor(BambuBasicData.class).put(data);
	}

	// save user banner
	public static void saveBanners(List<BambuBanner> banners) {
		BambuBannerString banner = new BambuBannerString();
		banner.setContent(JsonUtils.getGson().toJson(banners));
		getBoxStore().boxFor(BambuBannerString.class).removeAll();
		getBoxStore().boxFor(BambuBannerString.class).put(banner);
	}

	public static void saveCountryInfo(BambuCountryInfoVo info) {
		BambuCountryInfoVoJson json = new BambuCountryInfoVoJson();
		json.setContent(JsonUtils.getGson().toJson(info));
		getBoxStore().boxFor(BambuCountryInfoVoJson.class).removeAll();
		getBoxStore().boxFor(BambuCountryInfoVoJson.class).put(json);
	}

	public static void saveGiftResources(List<BambuGiftResource> resources) {
		BambuGiftResourceJson json = new BambuGiftResourceJson();
		json.setContent(JsonUtils.getGson().toJson(resources));
		getBoxStore().boxFor(BambuGiftResourceJson.class).removeAll();
		getBoxStore().boxFor(BambuGiftResourceJson.class).put(json);
	}

	public static void saveProductInfo(BambuProductInfoVo product) {
		BambuProductSalesJson json = new BambuProductSalesJson();
		json.setContent(JsonUtils.getGson().toJson(product));
		getBoxStore().boxFor(BambuProductSalesJson.class).removeAll();
		getBoxStore().boxFor(BambuProductSalesJson.class).put(json);
	}

	public static void saveUserInfo(BambuUserInfo info) {
		getBoxStore().boxFor(BambuUserInfo.class).removeAll();
		getBoxStore().boxFor(BambuUserInfo.class).put(info);
	}

	/**
	 * No removeAll here, unlike the snapshot savers: receipts pile up until removeReceipt deletes
	 * them one by one.
	 */
	public static void saveReceipt(BambuReceiptParams params) {
		getBoxStore().boxFor(BambuReceiptParams.class).put(params);
	}

	/**
	 * Copies a fixed set of fields into a new bean and sets its row id to the uid, tying each
	 * stored detail to its user id; fields not copied are not saved. Exceptions are printed and
	 * swallowed.
	 */
	public static void saveUserDetail(BambuUserDetailBean detail) {

		try {
			BambuUserDetailBean detailUser = new BambuUserDetailBean();
			detailUser.id = detail.getUid();
			detailUser.setIntro(detail.getIntro());
			detailUser.setGender(detail.getGender());
			detailUser.setAge(detail.getAge());
			detailUser.setFollowed(detail.getFollowed());
			detailUser.setFansNumber(detail.getFansNumber());
			detailUser.setUid(detail.getUid());
			detailUser.setNickName(detail.getNickName());
			detailUser.setOnline(detail.getOnline());
			detailUser.setCountryCode(detail.getCountryCode());
			detailUser.setCountryIcon(detail.getCountryIcon());
			getBoxStore().boxFor(BambuUserDetailBean.class).put(detailUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<BambuViolationUserInfo> getViolationUsers() {
		Box<BambuViolationUserInfo> box = getBoxStore().boxFor(BambuViolationUserInfo.class);
		return box.query().build().find();
	}

	/**
	 * Matches on orderId and returns the single matching order, or null.
	 */
	public static BambuGPPaymentOrder findGpOrder(String gpPayOrderId) {
		Box<BambuGPPaymentOrder> box = getBoxStore().boxFor(BambuGPPaymentOrder.class);
		QueryBuilder<BambuGPPaymentOrder> builder = box.query();
		builder.equal(BambuGPPaymentOrder_.orderId, gpPayOrderId);
		Query<BambuGPPaymentOrder> query = builder.build();
		return query.findUnique();
	}

	public static BambuRemoteUserInfo findRemoteUser(String uid) {
		Box<BambuRemoteUserInfo> box = getBoxStore().boxFor(BambuRemoteUserInfo.class);
		QueryBuilder<BambuRemoteUserInfo> builder = box.query();
		builder.equal(BambuRemoteUserInfo_.uid, uid);
		Query<BambuRemoteUserInfo> query = builder.build();
		return query.findUnique();
	}

	/**
	 * Uses findFirst, unlike the other finders, so it returns the first match rather than the
	 * single one.
	 */
	public static BambuUserDetailBean findUserDetail(Long uid) {
		Box<BambuUserDetailBean> box = getBoxStore().boxFor(BambuUserDetailBean.class);
		QueryBuilder<BambuUserDetailBean> builder = box.query();
		builder.equal(BambuUserDetailBean_.uid, uid);
		Query<BambuUserDetailBean> query = builder.build();
		return query.findFirst();
	}

}
