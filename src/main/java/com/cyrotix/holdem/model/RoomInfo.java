/*
 * Stores one room's settings: time, buy-in limits, ante, blinds, starting pot, seat and player
 * counts, service fee and two Boolean flags. It also keeps a running bet total. addBet adds to
 * that total, and setBigBlinds also writes the small blind. Everything else is a plain getter or
 * setter. Int fields start at 0, strings at null, and chongLian and pangGuan at false.
 */
package com.cyrotix.holdem.model;

public class RoomInfo {

	private int time;
	private int defaultScore;
	private int minBuy; // 最小的buy in
	private int maxBuy;
	private int buyIn;
	private int ante; // 前注
	private int pot; // 奖池初始数量
	private int bliendInterval; // 盲注时间
	private int bigBlinds; // 大盲注
	private int smallBlinds; // 小盲注
	private int firstAnte; // 第一次前注
	private int firstBlinds;
	private int canSaifei; // 是否可以赛飞
	private String firstType; // 选人模式
	private int zuoziNum;// 参与人数
	private int roomType; // 房间类型
	private String raceNum;// 比赛编号
	private int count;
	private int maxCount;
	/**
	 * Grows only through addBet, or is overwritten by setAllBet.
	 */
	private int allBet;// 总下注筹码
	private int fuWufei;// 服务费用
	/**
	 * Boxed Boolean, so a caller can set it to null even though it starts false.
	 */
	private Boolean chongLian = false;// 是否可以重连
	private Boolean pangGuan = false;// 是否可以旁观

	/**
	 * Reads the total and writes it back plus bet. A negative bet lowers it, and a sum past
	 * Integer.MAX_VALUE wraps to a negative number as Java int addition does.
	 */
	public void addBet(int bet) {
		this.setAllBet(this.getAllBet() + bet);
	}

	public int getAllBet() {
		return allBet;
	}

	public int getAnte() {
		return ante;
	}

	public int getBigBlinds() {
		return bigBlinds;
	}

	public int getBliendInterval() {
		return bliendInterval;
	}

	public int getBuyIn() {
		return buyIn;
	}

	public int getCanSaifei() {
		return canSaifei;
	}

	public Boolean getChongLian() {
		return chongLian;
	}

	public int getCount() {
		return count;
	}

	public int getDefaultScore() {
		return defaultScore;
	}

	public int getFirstAnte() {
		return firstAnte;
	}

	public int getFirstBlinds() {
		return firstBlinds;
	}

	public String getFirstType() {
		return firstType;
	}

	public int getFuWufei() {
		return fuWufei;
	}

	public int getMaxBuy() {
		return maxBuy;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getMinBuy() {
		return minBuy;
	}

	public Boolean getPangGuan() {
		return pangGuan;
	}

	public int getPot() {
		return pot;
	}

	public String getRaceNum() {
		return raceNum;
	}

	public int getRoomType() {
		return roomType;
	}

	public int getSmallBlinds() {
		return smallBlinds;
	}

	/**
	 * Autoboxes the int field, so callers get an Integer typed as Number.
	 */
	public Number getTime() {
		return time;
	}

	public int getZuoziNum() {
		return zuoziNum;
	}

	public void setAllBet(int allBet) {
		this.allBet = allBet;
	}

	public void setAnte(int ante) {
		this.ante = ante;
	}

	/**
	 * Also sets the small blind to half the big blind, rounded down by integer division: 50 gives
	 * 25, and 25 gives 12. Call setSmallBlinds afterwards if a different small blind is wanted,
	 * because this call overwrites it.
	 */
	public void setBigBlinds(int bigBlinds) {
		this.bigBlinds = bigBlinds;
		this.smallBlinds = bigBlinds / 2;
	}

	public void setBliendInterval(int bliendInterval) {
		this.bliendInterval = bliendInterval;
	}

	public void setBuyIn(int buyIn) {
		this.buyIn = buyIn;
	}

	public void setCanSaifei(int canSaifei) {
		this.canSaifei = canSaifei;
	}

	public void setChongLian(Boolean chongLian) {
		this.chongLian = chongLian;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDefaultScore(int defaultScore) {
		this.defaultScore = defaultScore;
	}

	public void setFirstAnte(int firstAnte) {
		this.firstAnte = firstAnte;
	}

	public void setFirstBlinds(int firstBlinds) {
		this.firstBlinds = firstBlinds;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public void setFuWufei(int fuWufei) {
		this.fuWufei = fuWufei;
	}

	public void setMaxBuy(int maxBuy) {
		this.maxBuy = maxBuy;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setMinBuy(int minBuy) {
		this.minBuy = minBuy;
	}

	public void setPangGuan(Boolean pangGuan) {
		this.pangGuan = pangGuan;
	}

	public void setPot(int pot) {
		this.pot = pot;
	}

	public void setRaceNum(String raceNum) {
		this.raceNum = raceNum;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	/**
	 * Only this setter and setBigBlinds write the field, and whichever runs last wins.
	 */
	public void setSmallBlinds(int smallBlinds) {
		this.smallBlinds = smallBlinds;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setZuoziNum(int zuoziNum) {
		this.zuoziNum = zuoziNum;
	}
}
