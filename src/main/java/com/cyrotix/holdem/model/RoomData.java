/*
 * Indexes OneRoomData entries by room id, built from JSON arrays pushed in through put and looked
 * up through findRoomDataForId.
 */
package com.cyrotix.holdem.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomData {
	/**
	 * The four states are mutable public static ints numbered 1 to 4.
	 */
	public static int StateReady = 1; // 准备开始
	public static int StatePutCard = 2; // 开始发牌
	public static int StateShowCard = 3; // 开始下注
	public static int StateResult = 4; // 比牌

	public HashMap<String, OneRoomData> roomDataMap;

	public RoomData() {
		this.roomDataMap = new HashMap<String, OneRoomData>();
	}

	public OneRoomData findRoomDataForId(String id) {
		return this.roomDataMap.get(id);
	}

	/**
	 * The array must hold a JSON object at index 4, whose "r" value is the key. A second array
	 * with the same id replaces the earlier entry, and a null array is ignored.
	 */
	public void put(JSONArray jsa) {
		if (jsa != null) {
			JSONObject obj = jsa.optJSONObject(4);
			String id = obj.optString("r");
			OneRoomData one = new OneRoomData(jsa);
			this.roomDataMap.put(id, one);
		}

	}
}
