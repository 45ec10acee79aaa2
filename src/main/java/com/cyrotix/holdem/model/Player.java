/*
 * Holds one player's table state for the current hand (seat, bets, cards, fold and blind flags,
 * action label) together with lifetime play statistics. Statistics arrive through setInfo as
 * fractions and are stored as percentages. The individual statistic setters also mirror each value
 * into a fixed ten-slot array, which getInfos returns.
 */
package com.cyrotix.holdem.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Player extends UserInfo {

	/**
	 * Values for playerStatus; a new player starts at StateWait.
	 */
	public static int StateWait = 1, StateReady = 2, StatePlaying = 3;

	/**
	 * OneRoomData resets benScore to 0 at each round end (for the local player) and at game over
	 * (for everyone).
	 */
	private int trueSeat, bet, cardType, benScore;
	private JSONArray type, cards;
	private int playerStatus = StateWait, nowScore;
	/**
	 * Holds the localized label of the player's last action; OneRoomData sets it to null to clear
	 * it.
	 */
	private String zhuangtai = null;
	private boolean out, isFold, isJion, isSmallBlinds;
	
	private int count, clip, wincount;
	private double vpip ;
	private  double b3;
	private double f3b;
	private double stl;
	private double cb;
	private double af;
	private double wtsd;
	private double pfr;
	private JSONArray pots;

	/**
	 * One slot per statistic, 0 to 9, as the statistic setters write them.
	 */
	private double[] infos = new double[10];

	public double getAf() {
		return af;
	}



	public double getB3() {
		return b3;
	}



	public int getBenScore() {
		return benScore;
	}



	public int getBet() {
		return bet;
	}



	public int getCardType() {
		return cardType;
	}



	public JSONArray getCards() {
		return cards;
	}



	public double getCb() {
		return cb;
	}



	public int getClip() {
		return clip;
	}



	public int getCount() {
		return count;
	}



	public double getF3b() {
		return f3b;
	}



	public double[] getInfos() {
		return infos;
	}



	public int getNowScore() {
		return nowScore;
	}



	public double getPfr() {
		return pfr;
	}



	public int getPlayerStatus() {
		return playerStatus;
	}



	public JSONArray getPots() {
		return pots;
	}



	public double getStl() {
		return stl;
	}



	public int getTrueSeat() {
		return trueSeat;
	}



	public JSONArray getType() {
		return type;
	}



	public double getVpip() {
		return vpip;
	}



	public int getWincount() {
		return wincount;
	}



	public double getWtsd() {
		return wtsd;
	}



	public String getZhuangtai() {
		return zhuangtai;
	}



	public boolean isFold() {
		return isFold;
	}



	public boolean isJion() {
		return isJion;
	}


	public boolean isOut() {
		return out;
	}



	public boolean isSmallBlinds() {
		return isSmallBlinds;
	}


	/**
	 * Each statistic setter also writes its own slot in infos: vpip 0, b3 1, f3b 2, stl 3, cb 4,
	 * wtsd 5, af 6, pfr 7, count 8, wincount 9.
	 */
	public void setAf(double af) {
		this.af = af;
		infos[6] = af;
	}

	public void setB3(double b3) {
		this.b3 = b3;
		infos[1] = b3;
	}

	public void setBenScore(int benScore) {
		this.benScore = benScore;
	}

	public void setBet(int bet) {
		this.bet = bet;
	}



	public void setCardType(int cardType) {
		this.cardType = cardType;
	}



	public void setCards(JSONArray cards) {
		this.cards = cards;
	}



	public void setCb(double cb) {
		this.cb = cb;
		infos[4] = cb;
	}



	public void setClip(int clip) {
		this.clip = clip;
	}



	public void setCount(int count) {
		this.count = count;
		infos[8] = count;
	}



	public void setF3b(double f3b) {
		this.f3b = f3b;
		infos[2] = f3b;
	}



	public void setFold(boolean isFold) {
		this.isFold = isFold;
	}



	/**
	 * Rates arrive as fractions and are scaled to percentages, so a vpip of 0.25 becomes 25.0; a
	 * missing rate gives NaN and a missing count gives 0. The fields are assigned directly, so
	 * infos is not updated here.
	 */
	public void setInfo(JSONObject info) {
		b3 = info.optDouble("3b") * 100;
		af = info.optDouble("af") * 100;
		cb = info.optDouble("cb") * 100;
		count = info.optInt("count");
		f3b = info.optDouble("f3b") * 100;
		pfr = info.optDouble("pfr") * 100;
		stl = info.optDouble("stl") * 100;
		vpip = info.optDouble("vpip") * 100;
		wincount = info.optInt("winCount");
		wtsd = info.optDouble("wtsd") * 100;

	}



	public void setJion(boolean isJion) {
		this.isJion = isJion;
	}



	public void setNowScore(int nowScore) {
		this.nowScore = nowScore;
	}


	public void setOut(boolean out) {
		this.out = out;
	}



	public void setPfr(double pfr) {
		this.pfr = pfr;
		infos[7] = pfr;
	}




	public void setPlayerStatus(int playerStatus) {
		this.playerStatus = playerStatus;
	}



	public void setPots(JSONArray pots) {
		this.pots = pots;
	}


	public void setSmallBlinds(boolean isSmallBlinds) {
		this.isSmallBlinds = isSmallBlinds;
	}



	public void setStl(double stl) {
		this.stl = stl;
		infos[3] = stl;
	}



	public void setTrueSeat(int seat) {
		this.trueSeat = seat;
	}



	public void setType(JSONArray type) {
		this.type = type;
	}



	public void setVpip(double vpip) {
		this.vpip = vpip;
		infos[0] = vpip;
	}



	public void setWincount(int wincount) {
		this.wincount = wincount;
		// The count is stored as a double in infos, so 12 becomes 12.0.
		infos[9] = wincount;
	}



	public void setWtsd(double wtsd) {
		this.wtsd = wtsd;
		infos[5] = wtsd;
	}
	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}



}
