/*
 * Keeps the client's view of one poker table in step with server messages: the constructor builds
 * it from a room snapshot, and then each dataX method applies one positional JSON message. Those
 * messages update the shared playerMap, the local player (myself), the last-actor record
 * (shangjia) and hand markers such as boss, blinds and turn. A hand typically runs through
 * dataBoss or dataGameState, then dataPutCard, blind and bet messages, dataPot at each round end,
 * and dataGameOver to reset. setRoomInfo must run before setSelfInfo, because the local id and
 * starting chips read room fields.
 */
package com.cyrotix.holdem.model;

import com.cyrotix.holdem.actor.comwindow.GameTask;
import com.cyrotix.holdem.constent.Constent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneRoomData extends RoomInfo {
	/**
	 * getNowScore is a field, not a getter: it holds the last value from dataGetBuyScore, and
	 * startTime holds the last value from dataStartTime.
	 */
	private int roomStatus = RoomData.StateReady,
			startTime, getNowScore;
	/**
	 * comCard and pots stay null until a hand starts or a snapshot arrives; showNew nulls them
	 * again, so dataComcard then starts a fresh array.
	 */
	private JSONArray pl, gl, jjResult, px, comCard = null, pots = null,
			raceInfo;
	private Player myself;
	private String bossId = null, bigMang = null, smallMang = null, turn = null;
	/**
	 * Holds the last actor's id, its action type and the highest round stake seen; setShangjia
	 * creates it lazily and clearShangjia empties it without dropping it.
	 */
	private Shangjia shangjia = null;
	private boolean isSelf = false, isMatch = false, isGameStart,
			isAutoBuyIn = false, isFoamTime = false, isLeave, isShowSuit = true,
			isFirstJoin;
	/**
	 * Keyed by player id; the local player's key is the composed id from setSelfInfo, so lookups
	 * for self match only that form.
	 */
	public HashMap<String, Player> playerMap;

	/**
	 * Reads the snapshot by position: index 3 lists the players, index 1 is the join mode (4 sets
	 * ChongLian, 3 sets PangGuan), index 4 holds the room settings, and indexes 2 and 5 hold the
	 * local seat and stats.
	 */
	public OneRoomData(JSONArray roomData) {
		setGameStart(false);
		playerMap = new HashMap<>();

		JSONArray room = roomData.optJSONArray(3);// 找到用户
		for (int i = 0; i < room.length(); i++) {
			JSONArray onePlayer = room.optJSONArray(i);
			Player player = new Player();
			player.setNowScore(onePlayer.optInt(5));// 钱
			player.setLevel(onePlayer.optInt(7));// 经验
			player.setDiamond(onePlayer.optInt(10));
			player.setId(onePlayer.optString(0));// id
			player.setAvatarUrl(onePlayer.optString(3));// 头像
			player.setUserName(onePlayer.optString(13));// 用户名
			player.setNickName(onePlayer.optString(2));// 昵称
			player.setTrueSeat(onePlayer.optInt(6));// 座位号
			player.setLocate(onePlayer.optString(8, "火星"));
			player.setSex(onePlayer.optString(11, "man"));
			player.setMood(onePlayer.optString(4, Constent.__("firstmood")));
			player.setInfo(onePlayer.optJSONObject(12));
			// Players reported at seat -1 are not seated, so they are left out of playerMap.
			if (player.getTrueSeat() != -1)
				playerMap.put(player.getId(), player);
		}

		if (roomData.optInt(1) == 4)
			setChongLian(true);
		else if (roomData.optInt(1) == 3)
			setPangGuan(true);

		// Must precede setSelfInfo, which reads the default score and seat count set here.
		setRoomInfo(roomData.optJSONObject(4));// 得到房间信息

		setSelfInfo(roomData);// 自己信息
	}

	/**
	 * Shared by call, raise and all-in: data[0] is the action type, data[1] the player id, data[2]
	 * the bet, data[3] the value stored as benScore and data[4] the chips left. The round high
	 * keeps the larger of its old value and data[3]; for example 200 then 150 keeps 200, and a
	 * later 400 raises it to 400.
	 */
	private void bet(String type, JSONArray data) {
		// Runs before getShangjia() below so the record exists even when the player id is unknown.
		setShangjia(data.optString(1), data.optInt(0));
		// Our own action ends our turn, so the pot that may follow does not show our buttons again.
		if (isSelfId(data.optString(1)))
			setSelf(false);
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(4));
			player.setBenScore(data.optInt(3));
			player.setZhuangtai(type);
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(3) ? getShangjia()
							.getScore() : data.optInt(3));
		}
	}

	/**
	 * Keeps the object, so getShangjia() stays non-null once a record has been created.
	 */
	private void clearShangjia() {
		if (shangjia != null) {
			shangjia.setId(null);
			shangjia.setScore(0);
			shangjia.setType(0);
		}
	}

	/**
	 * Only the local player's benScore and small-blind flag reset here; other players keep theirs
	 * until dataGameOver.
	 */
	private void roundOver() {
		myself.setSmallBlinds(false);
		clearShangjia();
		myself.setBenScore(0);
	}

	private void setRoomInfo(JSONObject info) {
		System.err.println("type:"+info.optInt("t"));
		setRoomType(info.optInt("t"));// 房间类型
		setMaxCount(info.optInt("mc"));// 房间最大人数
		setMinBuy(info.optInt("nb"));// 可以买的的最少筹码数
		setMaxBuy(info.optInt("ab"));// 可以买的的最多筹码数
		setAnte(info.optInt("a"));// 底注

		setBigBlinds(info.optInt("b"));// 大盲
		setZuoziNum(info.optInt("r"));// 座位数;
		setDefaultScore(info.optInt("d"));// 默认分数
		setRaceNum(info.optString("si"));// 比赛场次
		setCanSaifei(info.optInt("d"));// 能否赛费函数
		setFirstBlinds(info.optInt("fb"));// 初级盲注
		setFirstAnte(info.optInt("fa"));// 起手注
		setFirstType(info.optString("tt"));
		setBliendInterval(info.optInt("s"));// 盲注时间间隔
		setBuyIn(info.optInt("bi"));
	}

	/**
	 * The local id is the account id plus "-" and the seat count, so id 1001 in a 9-seat room
	 * gives "1001-9"; chips start at the room's default score.
	 */
	private void setSelfInfo(JSONArray data) {

		myself = new Player();
		myself.setInfo((data.optJSONObject(5)));
		myself.setNowScore(getDefaultScore());
		myself.setTrueSeat(data.optInt(2));
		myself.setScore(Constent.selfInfo.getScore());
		myself.setLevel(Constent.selfInfo.getLevel());
		myself.setDiamond(Constent.selfInfo.getDiamond());
		myself.setId(Constent.selfInfo.getId() + "-" + getZuoziNum());
		myself.setAvatarUrl(Constent.selfInfo.getAvatarUrl());
		myself.setUserName(Constent.selfInfo.getUserName());
		myself.setNickName(Constent.selfInfo.getNickName());
		myself.setLocate(Constent.selfInfo.getLocate());
		myself.setSex(Constent.selfInfo.getSex());
		myself.setMood(Constent.selfInfo.getMood());
		myself.setZhuangtai(null);
		myself.setJion(false);
		// In mode 4 the local player goes straight into playerMap and is marked joined; otherwise
		// it enters the map only through dataSit or dataTurn.
		if (data.optInt(1) == 4) {
			setChongLian(true);
			playerMap.put(myself.getId(), myself);
			myself.setJion(true);
		} else if (data.optInt(1) == 3) {
			setPangGuan(true);
		}
	}

	/**
	 * A null id or a zero type leaves the stored value untouched, which lets dataAnteBet call this
	 * just to make sure the record exists.
	 */
	private void setShangjia(String id, int type) {
		if (shangjia == null)
			shangjia = new Shangjia();
		if (id != null)
			shangjia.setId(id);
		if (type != 0)
			shangjia.setType(type);
	}

	/**
	 * Resets the per-hand cards and pot totals and marks the hand as started; dataBoss calls it
	 * after naming the boss.
	 */
	private void showNew() {
		setComCard(null);
		setPots(null);
		setPot(0);
		setAllBet(0);
		setGameStart(true);
		setMatch(true);
	}

	/**
	 * Uses a different layout from the constructor's player rows (id at 1, nickname at 3, seat at
	 * 7, user name at 14); an id already in the map is replaced, and seat -1 is skipped.
	 */
	public void dataAddPlayer(JSONArray data) {
		Player player = new Player();
		player.setId(data.optString(1));
		player.setUserName(data.optString(14));
		player.setNickName(data.optString(3));
		player.setAvatarUrl(data.optString(4));
		player.setMood(data.optString(5, Constent.__("firstmood")));
		player.setNowScore(data.optInt(6));
		player.setTrueSeat(data.optInt(7));
		player.setLevel(data.optInt(8));
		player.setLocate(data.optString(9, "火星"));
		player.setDiamond(data.optInt(11));
		player.setSex(data.optString(12, "man"));
		player.setInfo(data.optJSONObject(13));
		player.setZhuangtai(null);
		if (player.getTrueSeat() != -1)
			playerMap.put(player.getId(), player);

	}

	public void dataAllin(JSONArray data) {
		bet(Constent.__("allin"), data);
	}

	/**
	 * Ante messages carry no action type and put the chips left at index 3, so benScore takes the
	 * bet itself from index 2.
	 */
	public void dataAnteBet(JSONArray data) {
		setShangjia(null, 0);
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));
		}
	}

	/**
	 * Here the action type comes from data[4], not from index 0 as in bet.
	 */
	public void dataBigBlinds(JSONArray data) {
		setBigMang(data.optString(1));
		setShangjia(data.optString(1), data.optInt(4));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			player.setZhuangtai(Constent.__("big") + Constent.__("blinds"));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));
		}
	}

	public void dataBoss(JSONArray data) {
		setBossId(data.optString(1));
		showNew();
	}

	public void dataCall(JSONArray data) {
		bet(Constent.__("call"), data);
	}

	public void dataCardType(JSONArray data) {
		setPx(data);
	}

	public void dataCheck(JSONArray data) {
		setShangjia(data.optString(1), data.optInt(0));
		if (isSelfId(data.optString(1)))
			setSelf(false);
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setZhuangtai(Constent.__("check"));
		}

	}

	/**
	 * Appends the new cards from data[1] after those already shown, so later deals extend one
	 * list; the list restarts only when showNew or dataGameState replaces comCard.
	 */
	public void dataComcard(JSONArray data) {
		if (comCard == null)
			comCard = new JSONArray();
		try {
			for (int i = 0; i < data.optJSONArray(1).length(); i++)
				comCard.put(comCard.length(), data.optJSONArray(1).optString(i));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void dataFoamTime(JSONArray data) {
		// Any value other than 1, including a missing one read as 0, clears the flag.
		isFoamTime = data.optInt(1) == 1;
	}

	public void dataFold(JSONArray data) {
		if (data.optString(1).equals(myself.getId()))
			setGameStart(false);
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setFold(true);
			player.setZhuangtai(Constent.__("fold"));
		}
	}

	/**
	 * Clears the hand markers and every player's benScore and small-blind flag, then applies each
	 * result object in data[1]: t sets the card type, s the chips, w the clip, c the type, p the
	 * pots, cs the cards and pd the stats. Ids not in playerMap are skipped.
	 */
	public void dataGameOver(JSONArray data) {
		setBossId(null);
		setBigMang(null);
		setSmallMang(null);
		setGameStart(false);
		setSelf(false);
		setPl(null);
		setGl(null);
		setPx(null);
		setPot(0);
		for (String id : playerMap.keySet()) {
			playerMap.get(id).setBenScore(0);
			playerMap.get(id).setSmallBlinds(false);
		}

		JSONArray pdArr = data.optJSONArray(1);
		for (int i = 0; i < pdArr.length(); i++) {
			JSONObject pd = pdArr.optJSONObject(i);
			Player one = playerMap.get(pd.optString("id"));
			if (one != null && myself != null) {
				if (one.getId().equals(myself.getId()))
					setFirstJoin(false);
				one.setJion(true);
				one.setCardType(pd.optInt("t")); // 类型
				one.setNowScore(pd.optInt("s"));
				one.setClip(pd.optInt("w"));
				one.setType(pd.optJSONArray("c"));
				one.setPots(pd.optJSONArray("p"));
				one.setCards(pd.optJSONArray("cs"));
				one.setInfo(pd.optJSONObject("pd"));
				// Our own hand at a cash table (普通场) counts for the tasks (GameTask).
				if (one.getId().equals(myself.getId()) && getRoomType() == 501) {
					GameTask.addTaskCompleteTime(GameTask.玩1局普通场, 1);
					GameTask.addTaskCompleteTime(GameTask.玩3局普通场, 1);
					// A non-empty pots list in our own result counts as a win.
					if (pd.optJSONArray("p").length() > 0)
						GameTask.addTaskCompleteTime(GameTask.在普通场赢一次, 1);
				}

			}
		}
		// optBoolean reads a missing flag as false.
		setShowSuit(data.optBoolean(2));

	}

	/**
	 * Restores a hand in progress: data[1] holds cs (community cards) and cc (pots), and data[2]
	 * holds one object per player with flags f for fold, b for boss, bb and x for the blinds, c
	 * for turn, p and hc for cards, and cl for the bet.
	 */
	public void dataGameState(JSONArray data) {
		setGameStart(true);
		setComCard(data.optJSONObject(1).optJSONArray("cs"));// 公共牌数组
		setPots(data.optJSONObject(1).optJSONArray("cc"));// 每个彩金池的数量
		JSONArray stateArr = data.optJSONArray(2);
		for (int i = 0; i < stateArr.length(); i++) {
			JSONObject one = stateArr.optJSONObject(i);
			String id = one.optString("id");
			Player player = playerMap.get(id);
			if (one.optInt("f") == 1 && player != null)
				player.setZhuangtai(Constent.__("fold"));
			if (one.optInt("b") == 1)
				setBossId(id);
			if (one.optInt("f") != 1 && player != null) {
				// p == 1 gives an empty card list; an hc array, when present, then overwrites it.
				if (one.optInt("p") == 1)
					player.setCards(new JSONArray());
				if (one.optJSONArray("hc") != null)
					player.setCards(one.optJSONArray("hc"));
			}
			if (one.optInt("cl") > 0 && player != null)
				player.setBet(one.optInt("cl"));
			// The boss, blind and turn markers are set even for ids that are not in playerMap.
			if (one.optInt("bb") == 1)
				setBigMang(id);
			if (one.optInt("x") == 1)
				setSmallMang(id);
			if (one.optInt("c") == 1)
				setTurn(id);
		}

	}

	public void dataGetBuyScore(JSONArray data) {
		setGetNowScore(data.optInt(1));
	}

	public void dataGl(JSONArray data) {
		setGl(data);
	}

	public void dataJJresult(JSONArray data) {
		setJjResult(data);
	}

	public void dataPl(JSONArray data) {
		setPl(data);
	}

	/**
	 * The first and last elements are not pots; each entry from 1 to length-2 is a pot whose index
	 * 1 is its size. A message of length 4 with sizes 300 and 120 gives two pots and a pot of 420.
	 * pots is rebuilt each time, not appended to.
	 */
	public void dataPot(JSONArray data) {
		// Runs first, so the round's last-actor record and the local stake are reset before the
		// new pots are stored.
		roundOver();
		pots = new JSONArray();
		int potNumber = 0;
		for (int i = 1; i < data.length() - 1; i++) {
			potNumber += data.optJSONArray(i).optInt(1);
			try {
				pots.put(i - 1, data.optJSONArray(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		setPot(potNumber);
	}

	/**
	 * data[1] lists the ids dealt in and data[2] holds the local hole cards; every other listed
	 * player gets an empty card list.
	 */
	public void dataPutCard(JSONArray data) {
		for (String id : playerMap.keySet()) {
			playerMap.get(id).setFold(false);
		}
		JSONArray onArr = data.optJSONArray(1);
		JSONArray twoArr = data.optJSONArray(2);
		// Cleared first, so a local player left out of the deal stays unjoined.
		myself.setJion(false);
		for (int i = 0; i < onArr.length(); i++) {
			Player one = playerMap.get(onArr.optString(i));
			if (one != null) {
				one.setCards(new JSONArray());
				if (one.getId().equals(myself.getId())) {
					one.setCards(twoArr);
					myself.setJion(true);
				}
			}
		}
		setGameStart(true);
	}

	public void dataRaceInfo(JSONArray data) {
		setRaceInfo(data);
	}

	/**
	 * Updates the blinds mid-match: data[1] sets the big blind and data[2] the ante.
	 */
	public void dataRaceStep(JSONArray data) {
		setBigBlinds(data.optInt(1));// 入场必须下的注
		setAnte(data.optInt(2));
	}

	public void dataRaise(JSONArray data) {
		bet(Constent.__("raise"), data);
	}

	/**
	 * Clears bossId when the leaving player held it; removing an unknown id changes nothing.
	 */
	public void dataRemovePlayer(JSONArray data) {
		if (data.optString(1).equals(myself.getId()))
			setGameStart(false);
		Player player = playerMap.get(data.optString(1));
		if (player != null && player.getId().equals(bossId))
			bossId = null;
		playerMap.remove(data.optString(1));
	}

	public void dataSit(JSONArray data) {
		// A seat of -1 is ignored. Otherwise the data[2] chips move from the account to the table,
		// so a score of 5000 with a 1000 buy gives score 4000 and nowScore 1000.
		if (data.optInt(1) == -1)
			return;
		myself.setTrueSeat(data.optInt(1));
		myself.setNowScore(data.optInt(2));
		myself.setScore(myself.getScore() - data.optInt(2));
		playerMap.put(myself.getId(), myself);
	}

	public void dataSmallblinds(JSONArray data) {
		setSmallMang(data.optString(1));
		setShangjia(data.optString(1), data.optInt(4));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setSmallBlinds(true);
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			player.setZhuangtai(Constent.__("small") + Constent.__("blinds"));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));
		}

	}

	public void dataStartTime(JSONArray data) {
		startTime = data.optInt(1);
	}


	/**
	 * Acts only when the timed-out id is the local player and that player is in playerMap; a
	 * data[2] of 0 clears the leave flag, and any other value sets it.
	 */
	public void dataTimeOut(JSONArray data) {
		Player player = playerMap.get(data.optString(1));
		if (player != null && player.getId().equals(myself.getId())) {
			if (data.optInt(2) == 0)
				setLeave(false);
			else
				setLeave(true);
		}
	}

	public void dataTurn(JSONArray data) {
		setTurn(data.optString(1));
		if (getTurn().equals(myself.getId())) {
			setSelf(true);
			myself.setJion(true);
		} else
			setSelf(false);
		// Puts the local player into playerMap whenever it is on turn, so the status lookup below
		// finds it even without an earlier sit or deal.
		if (isSelf())
			playerMap.put(myself.getId(), myself);
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setZhuangtai(Constent.__("betting"));
		}
	}

	/**
	 * Standing up sets the local seat to -1 and drops the player from playerMap, matching the rule
	 * that keeps unseated players out of the map.
	 */
	public void dataUp(JSONArray data) {
		setGameStart(false);
		myself.setTrueSeat(-1);
		playerMap.remove(myself.getId());
	}

	public String getBigMang() {
		return bigMang;
	}

	public String getBossId() {
		return bossId;
	}

	public JSONArray getComCard() {
		return comCard;
	}

	public int getGetNowScore() {
		return getNowScore;
	}

	public JSONArray getGl() {
		return gl;
	}

	public JSONArray getJjResult() {
		return jjResult;
	}

	public Player getMyself() {
		return myself;
	}

	public JSONArray getPl() {
		return pl;
	}

	public JSONArray getPots() {
		return pots;
	}

	public JSONArray getPx() {
		return px;
	}

	public JSONArray getRaceInfo() {
		return raceInfo;
	}

	public int getRoomStatus() {
		return roomStatus;
	}

	public Shangjia getShangjia() {
		return shangjia;
	}

	public String getSmallMang() {
		return smallMang;
	}

	public int getStartTime() {
		return startTime;
	}

	public String getTurn() {
		return turn;
	}

	public boolean isAutoBuyIn() {
		return isAutoBuyIn;
	}

	public boolean isFirstJoin() {
		return isFirstJoin;
	}

	public boolean isFoamTime() {
		return isFoamTime;
	}

	public boolean isGameStart() {
		return isGameStart;
	}

	public boolean isLeave() {
		return isLeave;
	}

	public boolean isMatch() {
		return isMatch;
	}

	public boolean isSelf() {
		return isSelf;
	}

	/**
	 * Matches only the composed local id from setSelfInfo.
	 */
	public boolean isSelfId(String id) {
		return myself.getId().equals(id);
	}

	public boolean isShowSuit() {
		return isShowSuit;
	}

	/**
	 * The null check covers setMyself having replaced the local player with null.
	 */
	public boolean isSmallBlinds() {
		return myself != null && myself.isSmallBlinds();
	}

	public void setAutoBuyIn(boolean isAutoBuyIn) {
		this.isAutoBuyIn = isAutoBuyIn;
	}

	public void setBigMang(String bigMang) {
		this.bigMang = bigMang;
	}

	public void setBossId(String bossId) {
		this.bossId = bossId;
	}

	public void setComCard(JSONArray comCard) {
		this.comCard = comCard;
	}

	public void setFirstJoin(boolean isFirstJoin) {
		this.isFirstJoin = isFirstJoin;
	}

	public void setFoamTime(boolean isFoamTime) {
		this.isFoamTime = isFoamTime;
	}

	public void setGameStart(boolean isGameStart) {
		this.isGameStart = isGameStart;
	}

	public void setGetNowScore(int getNowScore) {
		this.getNowScore = getNowScore;
	}

	public void setGl(JSONArray gl) {
		this.gl = gl;
	}

	public void setJjResult(JSONArray jjResult) {
		this.jjResult = jjResult;
	}

	public void setLeave(boolean isLeave) {
		this.isLeave = isLeave;
	}

	public void setMatch(boolean isMatch) {
		this.isMatch = isMatch;
	}

	public void setMyself(Player myself) {
		this.myself = myself;
	}

	public void setPl(JSONArray pl) {
		this.pl = pl;
	}

	public void setPots(JSONArray pots) {
		this.pots = pots;
	}

	public void setPx(JSONArray px) {
		this.px = px;
	}

	public void setRaceInfo(JSONArray raceInfo) {
		this.raceInfo = raceInfo;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public void setShangjia(Shangjia shangjia) {
		this.shangjia = shangjia;
	}

	public void setShowSuit(boolean isShowSuit) {
		this.isShowSuit = isShowSuit;
	}

	public void setSmallMang(String smallMang) {
		this.smallMang = smallMang;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

}
