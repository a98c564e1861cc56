package com.zalbevik.gcsupplier.accountpages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;

import java.util.ArrayList;
import java.util.Map;

/**
 * The stand-in server runs once for all tests: a test that changes a seed user's record puts it
 * back as it was when it ends, so that no test depends on the order of the others.
 */
final class KeptUser implements AutoCloseable {
	private final JsonObject user;
	private final JsonObject saved;

	KeptUser(String phone) throws Exception {
		user = AppRunner.startServer().getStore().findUser(phone);
		saved = user.deepCopy();
	}

	@Override
	public void close() {
		for (String key : new ArrayList<>(user.keySet())) {
			user.remove(key);
		}
		for (Map.Entry<String, JsonElement> field : saved.entrySet()) {
			user.add(field.getKey(), field.getValue());
		}
	}
}
