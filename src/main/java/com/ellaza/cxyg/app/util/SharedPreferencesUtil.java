/*
 * Persists app settings, user login fields and a cart list in one private preferences file, and
 * each write opens its own editor and commits synchronously. Typed write methods return silently
 * on a null context, while read methods have no such check and need a non-null one. The cart is
 * kept as a JSON array of CarBean under CAR_LIST. writeCar and deleteCar read it through readCar,
 * parse it with Gson, change the list and store it back along with its entry count in CAR_NUM,
 * while upCar overwrites it wholesale.
 */
package com.ellaza.cxyg.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellaza.cxyg.app.activity.user.bean.UserBean;
import com.ellaza.cxyg.app.bean.CarBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据SharedPreferences操作
 */
public class SharedPreferencesUtil {
	/** 配置文件名称 */
	private final static String INFO_NAME = "dbyh.cfg";
	/**
	 * Preference key for a boolean that writeCar sets while merging a duplicate item and resets to
	 * false before it returns.
	 */
	public static final String IS_REPET = "IS_REPET";
	/**
	 * Preference key holding the cart as a JSON array of CarBean.
	 */
	public static final String CAR_LIST = "CAR_LIST";

	
	
	/**
	 * 字符换写操作
	 * 
	 * @param ctx
	 * @param data
	 */
	public static void write(Context ctx, Map<String, String> data) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		// Every entry is put on the same editor, so the whole map lands in a single commit.
		Iterator<String> iterator = data.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			spe.putString(key, data.get(key));
		}
		// commit writes synchronously on the calling thread.
		spe.commit();
	}

	public static void write(Context ctx, String key, String value) {
		if (ctx == null)
			return;

		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(key, value);
		spe.commit();
	}

	public static void writeUser(Context ctx, UserBean user) {
		// These are two separate write calls, so the two fields are committed one after the other
		// rather than together.
		write(ctx, "UID", user.getUid());
		write(ctx, "CODE", user.getCode());
	}

	/**
	 * Boolean数据写入操作
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeBoolean(Context ctx, String key, boolean value) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean(key, value);
		spe.commit();
	}

	/**
	 * Int数据写入操作
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeInt(Context ctx, String key, int value) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(key, value);
		spe.commit();
	}

	/**
	 * Long数据写入操作
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void writeLong(Context ctx, String key, long value) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putLong(key, value);
		spe.commit();
	}

	public static String read(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		// Returns null when the key was never written or was removed.
		return sp.getString(key, null);
	}

	public static boolean readBoolean(Context ctx, String key) {
		// A missing key reads as false.
		return readBoolean(ctx, key, false);
	}

	/**
	 * 读取Boolean型数据
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static boolean readBoolean(Context ctx, String key, boolean def) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, def);
	}

	/**
	 * 读取int型数据
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static int readInt(Context ctx, String key, int defValue) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	/**
	 * 读取long型数据
	 * 
	 * @param ctx
	 * @param key
	 * @return
	 */
	public static long readLong(Context ctx, String key, long defValue) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, defValue);
	}
	/**
	 * 存储购物车数据
	 */
	public static void writeCar(Context ctx, String id, String num,
			String state) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		List<CarBean> mData = new ArrayList<CarBean>();
		// With no stored cart, data is null and mData stays the empty list, which takes the else
		// branch below.
		String data = readCar(ctx, CAR_LIST);
		OurSystem.out("------------读取data ："+data);
		if (data != null && !data.equals("")) {
			//解析数据
			Type typeOfT = new TypeToken<List<CarBean>>() {
			}.getType();
			mData = new Gson().fromJson(data, typeOfT);
		}
			if (mData.size() != 0) {
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).getId().equals(id)) {
						// Quantities are stored as strings and summed as ints, e.g. stored "2"
						// plus num "3" becomes "5"; a non-numeric value throws
						// NumberFormatException.
						mData.get(i).setNum(String.valueOf(Integer.parseInt(mData.get(i).getNum())+ Integer.parseInt(num)));
						writeBoolean(ctx, IS_REPET, true);
					}
				}
				// The flag is read back from preferences to tell whether no entry matched id; in
				// that case a new entry with the given num and state is appended.
				if (!readBoolean(ctx, IS_REPET)) {
					CarBean bean = new CarBean();
					bean.setId(id);
					bean.setNum(num);
					bean.setState(state);
					mData.add(bean);
					writeBoolean(ctx, IS_REPET, false);
				} else {
					// Reset here so the next writeCar call starts with the flag cleared.
					writeBoolean(ctx, IS_REPET, false);
				}

			} else {
				CarBean bean = new CarBean();
				bean.setId(id);
				bean.setNum(num);
				bean.setState(state);
				mData.add(bean);
			}
			//记录个数
			writeInt(ctx, "CAR_NUM", mData.size());
			// 存入json串
			String value = new Gson().toJson(mData);
			OurSystem.out("----------存 ："+value.trim());
			// CAR_NUM, written just above, counts distinct entries, not summed quantities.
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(CAR_LIST, value.trim());
			spe.commit();
	}

	/**
	 * 删除用户信息
	 * 
	 * @param ctx
	 */
	public static void clearUser(Context ctx) {
		// Passing null to putString removes the key, so read then returns null for both fields.
		write(ctx, "UID", null);
		write(ctx, "CODE", null);
	}
	
	//已存入的购物车数据
	public static String readCar(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		// Reads whatever key is passed; the cart methods pass CAR_LIST.
		return sp.getString(key, null);
	}
	
	//更改保存数据
	public static void upCar(Context ctx, List<CarBean> list) {
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		List<CarBean> mData = new ArrayList<CarBean>();
			//存数据
			mData=list;
			// Stores the given list as it is; unlike writeCar and deleteCar, it leaves CAR_NUM
			// unchanged.
			String value = new Gson().toJson(mData);
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(CAR_LIST, value.trim());
			spe.commit();
			OurSystem.out("------------更新存："+value);
	}
	
	//删除数据
	public static void deleteCar(Context ctx, String id) {
		if (ctx == null)
			return;
		SharedPreferences sp = ctx.getSharedPreferences(INFO_NAME,
				Context.MODE_PRIVATE);
		List<CarBean> mData = new ArrayList<CarBean>();
		String data = readCar(ctx, CAR_LIST);
		OurSystem.out("------------删除时读取data ："+data);
		if (data != null && !data.equals("")) {
			//解析数据
			Type typeOfT = new TypeToken<List<CarBean>>() {
			}.getType();
			// An empty or missing cart leaves mData empty, so "[]" is stored and CAR_NUM becomes
			// 0.
			mData = new Gson().fromJson(data, typeOfT);
		}
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).getId().equals(id)) {
						mData.remove(i);
					}
				}
			//记录个数
			writeInt(ctx, "CAR_NUM", mData.size());
			// 存入json串
			String value = new Gson().toJson(mData);
			OurSystem.out("----------删除后存 ："+value.trim());
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(CAR_LIST, value.trim());
			spe.commit();
	}
}
