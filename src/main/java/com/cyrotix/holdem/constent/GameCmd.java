package com.cyrotix.holdem.constent;

/**
 * Server command codes. Several names share one value (ASKREJOIN and SHOWRECONNECT are both 300;
 * CALL and QUICKGAME are both 34), so a switch on these must choose one case label per value.
 */
public class GameCmd {
	/* 登录类 */
	public static final int LOGIN = 0;// 登录
	/**
	 * Values in the login group overlap room codes: LOGIN and TIP are both 0.
	 */
	public static final int ISFIRSTLOGIN = 203;// 判断是否有可签到的
	public static final int ISEXITNICKNAME = 205;// 判断昵称是否可用
	public static final int REGISTER = 20;// 注册
	public static final int ISEXISTUSERNAME = 501;// 判断用户名是否可用
	public static final int ISRANDUSER = 503;// 判断是否随机用户
	public static final int ModifyAvatar = 505;// 修改头像
	public static final int ModifyNickName = 506;// 修改昵称
	public static final int ModifySex = 507;// 修改性别
	public static final int ModifyPwd = 508;// 修改密码
	public static final int ModifyUser = 509;// 转正
	/* 主界面类 */
	public static final int ROOMLIST = 37;// 获取房间列表
	public static final int ROOMREFESHSCORE = 31;// 刷新积分
	public static final int GETLOGINAWARD = 201;// 登录奖励
	public static final int GETBUYSCORE = 42;// 获取循环商城
	public static final int GETCHENGPAI = 45;// 获取成牌
	public static final int UPDATEUSERINFO = 19;// 获取用户信息
	public static final int JOINJJ = 48;// 参加比赛
	public static final int QUXIAOBISAI = 52;// 取消比赛
	public static final int GETJOINS = 44;// 获取比赛
	public static final int UPDATECOUNT = 49;// 更新筹码
	public static final int JOINJJINFO = 50;// 进入报名列表
	/* 房间类 */
	public static final int ASKREJOIN = 300;
	/**
	 * Same value as ASKREJOIN; handlers cannot tell them apart by code.
	 */
	public static final int SHOWRECONNECT = 300;// 断线重连提示
	public static final int TIP = 0;// 提示
	public static final int JOINROOM = 1;// 选择房间
	public static final int ADDUSER = 15;// 自己或者别人加入
	public static final int POT = 22;// 房间初始化单池
	public static final int POPULATION = 27;
	public static final int ANTIBET = 32; // 房间初始化单注
	public static final int CHANGETABLE = 23;// 换桌
	public static final int SIT = 2;// 坐下
	public static final int STARTTIME = 55; // 开始时间
	public static final int GETTIMESCORE = 4;// 幸运转盘
	public static final int FOAMTTIME = 56;//泡沫时间
	/**
	 * Same value as POT.
	 */
	public static final int ROUND = 22; // 房间初始化总注
	public static final int UPDATELEVEL = 64; // 小盲更新
	public static final int WATCHTABLE = 54; // 旁观
	
	public static final int GAMESTATE = 11; // 游戏状态
	public static final int PUTCARD = 12; // 自己摸牌
	public static final int BEBOSS = 9;
	public static final int BIGBLINDS = 10; // 大盲位
	public static final int SMALLBLINDS = 16; // 小盲位

	public static final int REMOVEPLAYER = 17; // 玩家離開
	public static final int GAMEROUND = 10;

	public static final int PUTDECKCARD = 26; // 给公牌
	public static final int UPDATEUSERSCORE = 18; // 用户分数更新
	public static final int QUICKGAME = 34; // 快速开始

	public static final int GETODDS = 43; // 获取赔率信息
	public static final int OUT = 24; // 自己或者别人弃牌

	public static final int RANDUSER = 25;
	public static final int UP = 3; // 起立
	public static final int TURN = 13; // 向下轮

	public static final int FOLD = 7; // 弃牌
	/**
	 * Same value as QUICKGAME.
	 */
	public static final int CALL = 34; // 跟注
	public static final int CHECK = 8; // 让注
	/**
	 * Same value as ANTIBET.
	 */
	public static final int ANTE = 32; // 下注
	public static final int RAISE = 6; // 加注
	/**
	 * Same value as CHANGETABLE.
	 */
	public static final int ALLIN = 23; // Allin
	public static final int COMPARECARD = 8;
	public static final int GAMEOVER = 14; // 结束
	public static final int CGameResult = 35;
	/**
	 * CGameResult, RACERANKING and JJROOM all use 35.
	 */
	public static final int RACERANKING = 35;// 游戏结果排名显示
	public static final int JJROOM = 35;// 游戏结果排名显示
	public static final int WINMSG = 39;// 奖颁数据
	public static final int CARDTYPE = 21; // 公共牌型
	public static final int REFSCORE = 19;

	public static final int RACESTEP = 36; //推送比赛时间
	/**
	 * Duplicate of RACESTEP under a different spelling.
	 */
	public static final int RACESETP = 36; //推送比赛时间
	public static final int RACEINFO = 39; //比赛信息
	public static final int ROOMCHAT = 33;// 房间聊天
	public static final int RFSCORE = 31;// 刷新积分
	public static final int ADDPLAYER = 15; // 用户坐下数据

	public static final int GAMEROOMMSG = 24;
	// 登出退出
	public static final int LOGOUT = 29;
	/**
	 * Same value as LOGOUT.
	 */
	public static final int EXITWORLD = 29;
	public static final int EXITROOM = 30;
	
	// 全员消息
	public static final int SYSTEMMSG = 999;
	public static final int SYSMSG = 5;// 系统消息
	
	public static final int TIMEOUT = 41;
	public static final int QuickStart = 40;
}
