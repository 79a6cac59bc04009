/*
 * Shared single Gson instance that turns JSON text into objects of a given class, so no new Gson
 * is built per call.
 */
package com.lordator.epark.common.utils;

import com.google.gson.Gson;

/**
 * Gson 解析
 */
public class GsonImpl {

	private static final GsonImpl INSTANCE = new GsonImpl();
	private final Gson gson = new Gson();

	public static GsonImpl get() {
		return INSTANCE;
	}

	public <T> T toObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
