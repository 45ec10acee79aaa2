/*
 * Holds one tournament room's settings, read from a positional JSONArray row by setSorts, which
 * the constructor calls. It derives display values such as the award text, small blind and
 * blind-raise speed label, along with a sorts triple, and exposes everything through getters and
 * setters.
 */
package com.cyrotix.holdem.model;

import com.cyrotix.holdem.constent.Constent;
import com.cyrotix.holdem.tool.Util;

import org.json.JSONArray;
import org.json.JSONException;

public class DtRoomInfo {
	private int id;//几星场
	private int bigMangzhu;//大盲注
	private int smallMangzhu;//小盲注
	private int pay;//报名费用
	private int type;//是否打立体
	private int firstScore;//起始筹码
	private int maxNums;//人数上限
	private int joinNums;//已报名人数
	private int ante;//前注
	private boolean isStart;//是否开始
	private int upTime;//升盲时间（单位--秒）
	private String upSpeed;//升盲速度
	private int awardOne;//比赛第一的人所获得的积分
	private String award;//奖励情况
	/**
	 * Returned unchanged by getSortNums; nothing in this class reads it.
	 */
	private int[][] sortNums = new int[][]{{2,4,6,7},{60,120,180,240},{1000,10000,100000,100000}};
	private int[] sorts;
	
	public DtRoomInfo(JSONArray jsonArray) {
		this.setSorts(jsonArray);
	}
	
	
	
	public int getAnte() {
		return ante;
	}
	public String getAward() {
		return  award;
	}
	public int getAwardOne() {
		return awardOne;
	}
	
	public int getBigMangzhu() {
		return bigMangzhu;
	}

	public int getFirstScore() {
		return firstScore;
	}

	public int getId() {
		return id;
	}
	public int getJoinNums() {
		return joinNums;
	}
	public int getMaxNums() {
		return maxNums;
	}
	public int getPay() {
		return pay;
	}
	public int getSmallMangzhu() {
		return smallMangzhu;
	}
	
	public int[][] getSortNums() {
		return sortNums;
	}
	public int[] getSorts() {
		return sorts;
	}
	public int getType() {
		return type;
	}
	
	public String getUpSpeed() {
		return upSpeed;
	}
	public int getUpTime() {
		return upTime;
	}
	public boolean isStart() {
		return isStart;
	}
	
	public void setAnte(int ante) {
		this.ante = ante;
	}
	public void setAward(String award) {
		this.award = award;
	}
	public void setAwardOne(int awardOne) {
		this.awardOne = awardOne;
	}
	public void setBigMangzhu(int bigMangzhu) {
		this.bigMangzhu = bigMangzhu;
	}

	public void setFirstScore(int firstScore) {
		this.firstScore = firstScore;
	}

	public void setId(int id) {
		this.id = id;
	}
	public void setJoinNums(int joinNums) {
		this.joinNums = joinNums;
	}	
	public void setMaxNums(int maxNums) {
		this.maxNums = maxNums;
	}
	public void setPay(int pay) {
		this.pay = pay;
	}
	public void setSmallMangzhu(int smallMangzhu) {
		this.smallMangzhu = smallMangzhu;
	}
	public void setSorts(JSONArray jsonArray) {
		// Indexes are 0 id, 1 award list, 2 pay, 3 first score, 4 [joined, max], 5 started, 6
		// [upTime, big blind, ante], 7 type. On a JSONException the fields set before it are kept,
		// later ones keep their defaults, and sorts stays null.
		try {
			this.id = jsonArray.getInt(0);
			this.pay = jsonArray.getInt(2);
			this.award = "";
			// With more than one entry, every entry except the last is joined with "/". For
			// [1000,500,200,0] the result is shortNum(1000)/shortNum(500)/shortNum(200). An empty
			// list throws at getInt(0).
			if (jsonArray.getJSONArray(1).length()>1) {
				for (int i = 0; i < jsonArray.getJSONArray(1).length() - 1; i++) {
					if (i != jsonArray.getJSONArray(1).length() - 2) {
						this.award += Util.shortNum(jsonArray
								.getJSONArray(1).getInt(i), true)
								+ "/";
					} else {
						this.award += Util.shortNum(jsonArray
								.getJSONArray(1).getInt(i), true);
					}
				}
			}else{
				this.award = Util.shortNum(jsonArray
						.getJSONArray(1).getInt(0), true);
			}
			this.awardOne = jsonArray
					.getJSONArray(1).getInt(0);
			this.firstScore = jsonArray.getInt(3);
			// Integer division, so a big blind of 25 gives a small blind of 12.
			this.smallMangzhu = jsonArray.getJSONArray(6).getInt(1) / 2;
			this.bigMangzhu = jsonArray.getJSONArray(6).getInt(1);
			this.ante = jsonArray.getJSONArray(6).getInt(2);
			this.upTime = jsonArray.getJSONArray(6).getInt(0);
			this.isStart = jsonArray.getBoolean(5);
			this.joinNums = jsonArray.getJSONArray(4).getInt(0);
			this.maxNums = jsonArray.getJSONArray(4).getInt(1);
			this.type = jsonArray.getInt(7);
			// upTime of 60 or less is superfast, 61 to 120 fast, 121 to 180 normal, and anything
			// above is slow; 150, for example, is normal.
			if (this.upTime <= 60) {
				this.upSpeed = Constent.__("superfast");
			} else if (this.upTime <= 120) {
				this.upSpeed =Constent.__("fast");
			} else if (this.upTime <= 180) {
				this.upSpeed =Constent.__("normal");
			} else {
				this.upSpeed =Constent.__("slow");
			}
			this.sorts = new int[]{this.maxNums,this.upTime,this.pay};
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void setUpTime(int upTime) {
		this.upTime = upTime;
	}
}
