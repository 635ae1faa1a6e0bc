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
	 * Opened on first use by getBoxStore. initBox closes any open store and replaces it.
	 */
	public static BoxStore boxStore;

	public static BambuViolationUserInfo findViolationUser(String uid) {
		Box<BambuViolationUserInfo> box = getBoxStore().i(BambuViolationUserInfo.class);
		QueryBuilder<BambuViolationUserInfo> builder = box.k();
		builder.i(BambuViolationUserInfo_.uid, uid);
		Query<BambuViolationUserInfo> query = builder.a();
		return query.s();
	}

	public static void removeGpOrder(BambuGPPaymentOrder order) {
		Box<BambuGPPaymentOrder> box = getBoxStore().i(BambuGPPaymentOrder.class);
		box.o(order);
	}

	public static void removeReceipt(BambuReceiptParams params) {
		Box<BambuReceiptParams> box = getBoxStore().i(BambuReceiptParams.class);
		box.o(params);
	}

	public static void removeViolationUser(Long uid) {
		// Violation users are stored with a string uid, so the Long is converted before the
		// lookup. A null uid throws here.
		BambuViolationUserInfo user = findViolationUser(uid.toString());
		if (user != null) {
			Box<BambuViolationUserInfo> box = getBoxStore().i(BambuViolationUserInfo.class);
			box.o(user);
		}
	}

	public static void saveGpOrder(BambuGPPaymentOrder order) {
		Box<BambuGPPaymentOrder> box = getBoxStore().i(BambuGPPaymentOrder.class);
		box.j(order);
	}

	public static void saveRemoteUser(String uid, String nickName, String avatar, String avatarFrameId) {
		BambuRemoteUserInfo user = new BambuRemoteUserInfo();
		user.setUid(uid);
		user.setAvatar(avatar);
		user.setNickName(nickName);
		user.setAvatarFrameId(avatarFrameId);
		upsertRemoteUser(user);
	}

	public static void upsertRemoteUser(BambuRemoteUserInfo user) {
		if (user == null) return;
		// Reusing the stored id for this uid makes putRemoteUser overwrite that user's row instead
		// of adding a second one.
		BambuRemoteUserInfo existingUser = findRemoteUser(user.getUid());
		if (existingUser != null) {
			user.id = existingUser.id;
		}
		putRemoteUser(user);
	}

	public static void putRemoteUser(BambuRemoteUserInfo user) {
		// Write failures are only logged. Callers get no sign that nothing was stored.
		try {
			Box<BambuRemoteUserInfo> box = getBoxStore().i(BambuRemoteUserInfo.class);
			box.j(user);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public static void putViolationUser(Long uid) {

		BambuViolationUserInfo violationUser = new BambuViolationUserInfo();
		violationUser.setUid(uid.toString());
		try {
			Box<BambuViolationUserInfo> box = getBoxStore().i(BambuViolationUserInfo.class);
			box.j(violationUser);
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	public static BoxStore getBoxStore() {
		if (boxStore == null) {
			initBox(BambuApp.appContext);
		}
		return boxStore;
	}

	public static List<BambuUserShow> getAnchorUserShows() {
		Box<BambuAnchorsJson> box = getBoxStore().i(BambuAnchorsJson.class);
		// The list is kept as one JSON string inside a wrapper entity. This returns null, not an
		// empty list, when nothing is cached.
		BambuAnchorsJson json = box.k().a().t();
		if (json != null && json.getContent() != null) {
			Type type = new TypeToken<List<BambuUserShow>>() {}.getType();
			return JsonUtils.getGson().fromJson(json.getContent(), type);
		} else {
			return null;
		}
	}

	public static BambuBasicData getBasicData() {
		Box<BambuBasicData> box = getBoxStore().i(BambuBasicData.class);
		return box.k().a().t();
	}

	// User banners
	public static List<BambuBanner> getBanners() {
		Box<BambuBannerString> box = getBoxStore().i(BambuBannerString.class);
		BambuBannerString banner = box.k().a().t();
		if (banner != null && banner.getContent() != null) {
			Type type = new TypeToken<List<BambuBanner>>() {}.getType();
			return JsonUtils.getGson().fromJson(banner.getContent(), type);
		} else {
			return null;
		}
	}

	/**
	 * Unlike the other getters, this falls back to a new empty BambuCountryInfoVo when nothing is
	 * cached.
	 */
	public static BambuCountryInfoVo getCountryInfo() {
		BambuCountryInfoVo info = new BambuCountryInfoVo();
		Box<BambuCountryInfoVoJson> box = getBoxStore().i(BambuCountryInfoVoJson.class);
		BambuCountryInfoVoJson json = box.k().a().t();
		if (json != null && json.getContent() != null) {
			info = JsonUtils.getGson().fromJson(json.getContent(), BambuCountryInfoVo.class);
		}
		return info;
	}

	public static List<BambuGiftResource> getGiftResources() {
		Box<BambuGiftResourceJson> box = getBoxStore().i(BambuGiftResourceJson.class);
		BambuGiftResourceJson json = box.k().a().t();
		if (json != null && json.getContent() != null) {
			Type type = new TypeToken<List<BambuGiftResource>>() {}.getType();
			return JsonUtils.getGson().fromJson(json.getContent(), type);
		} else {
			return null;
		}
	}

	public static BambuProductInfoVo getProductInfo() {
		Box<BambuProductSalesJson> box = getBoxStore().i(BambuProductSalesJson.class);
		BambuProductSalesJson json = box.k().a().t();
		if (json != null && json.getContent() != null) {
			return JsonUtils.getMapper().fromJson(json.getContent(), BambuProductInfoVo.class);
		} else {
			return null;
		}
	}

	public static BambuUserInfo getUserInfo() {
		Box<BambuUserInfo> box = getBoxStore().i(BambuUserInfo.class);
		return box.k().a().t();
	}

	public static List<BambuReceiptParams> getReceiptParams() {
		Box<BambuReceiptParams> box = getBoxStore().i(BambuReceiptParams.class);
		return box.k().a().r();
	}

	/**
	 * Any open store is closed first, so BoxStore references obtained earlier stop working. The
	 * application context is used so the store does not keep an activity alive.
	 */
	public static void initBox(Context context) {
		if (boxStore != null) {
			boxStore.close();
			boxStore = null;
		}
		BoxStoreBuilder builder = ModelDefinitions.buildModel();
		builder.j("bambuSimpleInfo");
		builder.a(context.getApplicationContext());
		boxStore = builder.b();
	}

	public static List<BambuGPPaymentOrder> getGpOrders() {
		Box<BambuGPPaymentOrder> box = getBoxStore().i(BambuGPPaymentOrder.class);
		return box.k().a().r();
	}

	public static void saveAnchorUsers(List<BambuUserShow> users) {
		BambuAnchorsJson json = new BambuAnchorsJson();
		json.setContent(JsonUtils.getMapper().toJson(users));
		getBoxStore().i(BambuAnchorsJson.class).p();
		getBoxStore().i(BambuAnchorsJson.class).j(json);
	}

	public static void saveBasicData(BambuBasicData data) {
		getBoxStore().i(BambuBasicData.class).p();
		getBoxStore().i(BambuBasicData.class).j(data);
	}

	// save user banner
	public static void saveBanners(List<BambuBanner> banners) {
		BambuBannerString banner = new BambuBannerString();
		banner.setContent(JsonUtils.getMapper().toJson(banners));
		getBoxStore().i(BambuBannerString.class).p();
		getBoxStore().i(BambuBannerString.class).j(banner);
	}

	public static void saveCountryInfo(BambuCountryInfoVo info) {
		BambuCountryInfoVoJson json = new BambuCountryInfoVoJson();
		json.setContent(JsonUtils.getMapper().toJson(info));
		getBoxStore().i(BambuCountryInfoVoJson.class).p();
		getBoxStore().i(BambuCountryInfoVoJson.class).j(json);
	}

	public static void saveGiftResources(List<BambuGiftResource> resources) {
		BambuGiftResourceJson json = new BambuGiftResourceJson();
		json.setContent(JsonUtils.getMapper().toJson(resources));
		getBoxStore().i(BambuGiftResourceJson.class).p();
		getBoxStore().i(BambuGiftResourceJson.class).j(json);
	}

	public static void saveProductInfo(BambuProductInfoVo product) {
		BambuProductSalesJson json = new BambuProductSalesJson();
		json.setContent(JsonUtils.getMapper().toJson(product));
		getBoxStore().i(BambuProductSalesJson.class).p();
		getBoxStore().i(BambuProductSalesJson.class).j(json);
	}

	public static void saveUserInfo(BambuUserInfo info) {
		getBoxStore().i(BambuUserInfo.class).p();
		getBoxStore().i(BambuUserInfo.class).j(info);
	}

	public static void saveReceipt(BambuReceiptParams params) {
		getBoxStore().i(BambuReceiptParams.class).j(params);
	}

	public static void saveUserDetail(BambuUserDetailBean detail) {

		// Any failure here, including a null detail, is printed and ignored.
		try {
			BambuUserDetailBean detailUser = new BambuUserDetailBean();
			// The entity id is the uid, so each user has one detail row, and saving again
			// overwrites it. Only the fields copied below are cached.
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
			getBoxStore().i(BambuUserDetailBean.class).j(detailUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<BambuViolationUserInfo> getViolationUsers() {
		Box<BambuViolationUserInfo> box = getBoxStore().i(BambuViolationUserInfo.class);
		return box.k().a().r();
	}

	/**
	 * Matched on the orderId field.
	 */
	public static BambuGPPaymentOrder findGpOrder(String gpPayOrderId) {
		Box<BambuGPPaymentOrder> box = getBoxStore().i(BambuGPPaymentOrder.class);
		QueryBuilder<BambuGPPaymentOrder> builder = box.k();
		builder.i(BambuGPPaymentOrder_.orderId, gpPayOrderId);
		Query<BambuGPPaymentOrder> query = builder.a();
		return query.s();
	}

	public static BambuRemoteUserInfo findRemoteUser(String uid) {
		Box<BambuRemoteUserInfo> box = getBoxStore().i(BambuRemoteUserInfo.class);
		QueryBuilder<BambuRemoteUserInfo> builder = box.k();
		builder.i(BambuRemoteUserInfo_.uid, uid);
		Query<BambuRemoteUserInfo> query = builder.a();
		return query.s();
	}

	/**
	 * Queried with a numeric uid, while the remote-user and violation lookups use string uids.
	 */
	public static BambuUserDetailBean findUserDetail(Long uid) {
		Box<BambuUserDetailBean> box = getBoxStore().i(BambuUserDetailBean.class);
		QueryBuilder<BambuUserDetailBean> builder = box.k();
		builder.d(BambuUserDetailBean_.uid, uid);
		Query<BambuUserDetailBean> query = builder.a();
		return query.t();
	}

}
