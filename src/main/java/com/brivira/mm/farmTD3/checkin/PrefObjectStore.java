/*
 * Stores Java-serialized objects as Base64 strings in the SharedPreferences file "base64", through
 * one shared instance. ItemList objects go under keys "object"+index through
 * saveObject/loadObject, and arbitrary objects go under caller-chosen keys through
 * saveValue/loadValue. All four methods are synchronized on the singleton. They need getInstance
 * to have been called first with a non-null Activity, since they read the static context it
 * stores.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brivira.mm.farmTD3.ItemList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

/**
 * 存储对象序列化
 * 
 */
public final class PrefObjectStore {
	private String logTag = "JallatroSaveObeject";
	private static PrefObjectStore instance = null;
	// 全局的情景
	private static Context mContext = null;

	private PrefObjectStore() {
	}

	/**
	 * 将首选项 单例
	 * 
	 * @param cxt
	 *            需要上下文
	 * @return
	 */
	public static PrefObjectStore getInstance(Activity cxt) {
		if (cxt == null) {
			new NullPointerException("JallatroSaveObeject getinstance(Activity context)"
					+ "中context不能为空");
		}
		// Every call replaces the static context with the activity's application context. A null
		// activity stores null, and the next load or save then throws NullPointerException.
		PrefObjectStore.mContext = cxt == null ? null : cxt.getApplicationContext();
		if (instance == null) {
			instance = new PrefObjectStore();
		}
		return instance;
	}

	public synchronized ItemList loadObject(int index) {
		// 获取那个Base64的首选项
		SharedPreferences userInfo = mContext.getSharedPreferences("base64", 0);
		// 获取保存的对象的String字符串
		String keyS = "object"+index ;
		// A missing key yields an empty string, which decodes to zero bytes. The ObjectInputStream
		// constructor then throws an IOException, which is caught, so the method returns null.
		String personBase64 = userInfo.getString(keyS, "");
		// 将Base64字符串转为byte数组
		byte[] byteArray = Base64.decodeBase64(personBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		ObjectInputStream ois = null;
		ItemList mm = null;
		try {
			ois = new ObjectInputStream(bais);
			try {
				// A stored object that is not an ItemList throws ClassCastException here. That
				// exception is not caught.
				mm = (ItemList) ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();

		}
		return mm;
	}

	/**
	 * 将对象存到首选项中
	 * 
	 * @param mm
	 *            需要保存到首选项的自定义对象
	 * @param index
	 *            (索引)
	 */
	public synchronized void saveObject(ItemList mm, int index) {
		SharedPreferences userInfo = mContext.getSharedPreferences("base64", 0);
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将对象放到OutputStream中
		// 将对象转换成byte数组，并将其进行base64编码
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(mm);
			// If the object or anything it references is not Serializable, writeObject throws an
			// IOException. It is logged and nothing is written.
			String objectVal = new String(Base64.encodeBase64(baos.toByteArray()));
			// 将编码后的字符串写到base64.xml文件中
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putString("object" + index, objectVal);
			// commit writes synchronously on the calling thread before returning.
			editor.commit();
		} catch (IOException e) {
			Log.e(logTag, "------类XiaoaoSaveObeject存储异常-----");
		}
	}

	/**
	 * 取得值
	 * 
	 * @param key
	 * @return object
	 */
	public synchronized Object loadValue(String key) {
		SharedPreferences userInfo = mContext.getSharedPreferences("base64", 0);
		// Keys share the same file as the "object"+n keys. A key such as "object3" reads or
		// overwrites the ItemList saved at index 3.
		String personBase64 = userInfo.getString(key, "").toString();
		// 将Base64字符串转为byte数组
		byte[] byteArray = Base64.decodeBase64(personBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
		Object mm = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				mm = ois.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e(logTag, "------类XiaoaoSaveObeject读取类找不到异常-----");
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
			Log.e(logTag, "------类XiaoaoSaveObeject读取流中断异常-----");

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(logTag, "------类XiaoaoSaveObeject读取IO异常-----");
		}
		return mm;
	}

	public synchronized void saveValue(String key, Object mm) {
		SharedPreferences userInfo = mContext.getSharedPreferences("base64", 0);
		ObjectOutputStream oos = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 将对象放到OutputStream中
		// 将对象转换成byte数组，并将其进行base64编码
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(mm);
			String objectVal = new String(Base64.encodeBase64(baos.toByteArray()));
			// 将编码后的字符串写到base64.xml文件中
			SharedPreferences.Editor editor = userInfo.edit();
			editor.putString(key, objectVal);
			editor.commit();
		} catch (IOException e) {
			Log.e(logTag, "------类XiaoaoSaveObeject存储异常-----");
			e.printStackTrace();
		}
	}
}
