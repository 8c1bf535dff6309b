/*
 * Saves and loads one list of ProgramsInfo under a fixed key in a private preferences file, by
 * Java serialization to bytes and then Base64 text; each save replaces the previous list.
 */
package com.obnotia.xiaob.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.ProgramsInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能列表的保存与读取：列表经 Java 序列化后以 Base64 字符串存入 SharedPreferences
 */
public class SharedPreferencesUtil {

	private static final String FILE = "programs";
	private static final String KEY = "programs_list";

	public static void saveList(List<ProgramsInfo> list) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// Copying into an ArrayList makes the top-level object serializable whatever list type
			// is passed; if an element cannot be serialized, writeObject throws, the error is
			// printed, and the old value stays.
			oos.writeObject(new ArrayList<ProgramsInfo>(list));
			oos.close();
			// commit writes synchronously before returning.
			getPreferences().edit()
					.putString(KEY, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有保存过或读取失败时返回空列表，不返回 null
	 */
	@SuppressWarnings("unchecked")
	public static List<ProgramsInfo> getList() {
		// A null default marks that nothing has been saved yet.
		String s = getPreferences().getString(KEY, null);
		if (s != null) {
			try {
				ObjectInputStream ois = new ObjectInputStream(
						new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
				// The cast is unchecked; element types are not verified until they are used.
				List<ProgramsInfo> list = (List<ProgramsInfo>) ois.readObject();
				ois.close();
				return list;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<ProgramsInfo>();
	}

	private static SharedPreferences getPreferences() {
		return XiaoBApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}
}
