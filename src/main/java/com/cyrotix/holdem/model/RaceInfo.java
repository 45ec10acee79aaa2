/*
 * Holds one race's state: raw JSON for players, blind levels, statistics and status, plus three
 * flags, a start time and a button state. It only stores and returns values, with no checks or
 * derived fields. The constructor sets only raceId, so every JSON field reads as null until its
 * setter is called.
 */
package com.cyrotix.holdem.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaceInfo {

	String raceId;
	JSONArray userArray; // 玩家信息
	JSONArray bliendArray; // 盲注信息
	JSONObject scoreObj; // 比赛统计信息
	JSONObject raceInfoObj; // 比赛状态信息

	boolean isStart; // 比赛已开始
	boolean isMyPlay; // 是不是我参与的比赛
	boolean isJoin; // 我是否参加该比赛
	/**
	 * Starts at 0 and changes only through setTime.
	 */
	int time = 0; // 比赛开始时间
	/**
	 * Starts at 0; the code here gives no meaning to any of its values.
	 */
	int btnState = 0; // 按钮显示状态

	/**
	 * The flags start false and the JSON fields null, so callers must null-check getters such as
	 * getUserArray before the first update.
	 */
	public RaceInfo(String raceId) {
		this.raceId = raceId;
	}

	public JSONArray getBliendArray() {
		return bliendArray;
	}

	public int getBtnState() {
		return btnState;
	}

	public String getRaceId() {
		return raceId;
	}

	public JSONObject getRaceInfoObj() {
		return raceInfoObj;
	}

	public JSONObject getScoreObj() {
		return scoreObj;
	}

	public int getTime() {
		return time;
	}

	public JSONArray getUserArray() {
		return userArray;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public boolean isMyPlay() {
		return isMyPlay;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setBliendArray(JSONArray bliendArray) {
		this.bliendArray = bliendArray;
	}

	public void setBtnState(int btnState) {
		this.btnState = btnState;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public void setMyPlay(boolean isMyPlay) {
		this.isMyPlay = isMyPlay;
	}

	public void setRaceId(String raceId) {
		this.raceId = raceId;
	}

	public void setRaceInfoObj(JSONObject raceInfoObj) {
		this.raceInfoObj = raceInfoObj;
	}

	public void setScoreObj(JSONObject scoreObj) {
		this.scoreObj = scoreObj;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUserArray(JSONArray userArray) {
		this.userArray = userArray;
	}

}
