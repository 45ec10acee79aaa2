/*
 * Stores one user's account and profile: ids, login name and password, nickname, score, diamonds,
 * level, sex, location, mood text, avatar URL and a scene2d Image for the avatar. It has no logic,
 * only field access. Fields start at null or 0 until set.
 */
package com.cyrotix.holdem.model;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class UserInfo {
	private String id;
	private String avatarUrl;
	/**
	 * A scene2d actor, kept beside avatarUrl but set separately through setAvatarImg.
	 */
	private Image avatarImg;
	private String userName;
	private String userPwd;
	/**
	 * Score is a long, while diamond and level are ints.
	 */
	private long score;
	private String nickName;
	private String gameId; // 游戏的id
	private String mood;//个性说明
	private int level;
	private int diamond;
	private String sex;
	private String locate;

	public Image getAvatarImg() {
		return avatarImg;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getDiamond() {
		return diamond;
	}

	public String getGameId() {
		return gameId;
	}

	public String getId() {
		return id;
	}

	public int getLevel() {
		return level;
	}

	public String getLocate() {
		return locate;
	}

	public String getMood() {
		return mood;
	}

	public String getNickName() {
		return nickName;
	}

	public long getScore() {
		return score;
	}

	public String getSex() {
		return sex;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setAvatarImg(Image avatarImg) {
		this.avatarImg = avatarImg;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * The parameter is named userId, but it is stored in the id field that getId returns.
	 */
	public void setId(String userId) {
		this.id = userId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
}
