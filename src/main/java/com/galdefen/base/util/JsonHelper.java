package com.galdefen.base.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonHelper {

	private static final ObjectMapper mapper = new ObjectMapper().configure(
			DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/** json 转对象，多余字段忽略，出错返回 null */
	public static <T> T parseJson(String json, Class<T> c) {
		try {
			return mapper.readValue(json, c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
