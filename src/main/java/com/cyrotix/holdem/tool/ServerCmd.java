package com.cyrotix.holdem.tool;

import com.cyrotix.holdem.model.TipEvent;

import org.json.JSONArray;

/**
 * 服务器协议接口
 * @description 接收协议、发送协议及各协议的处理回调
 * 
 */
public interface ServerCmd {

	
	
	/**
	 * Shows the waiting indicator, paired with hideWaiting; the interface does not itself enforce
	 * the pairing.
	 */
	public void showWaiting();
	
	/**
	 * 接收协议

	 */
	public void receiveCmd();
	
	/**
	 * 发送协议
	 */
	public void sendCmd();
	
	/**
	 * 解析个金币
	 * @param jsonarr
	 */
	public void getgl(JSONArray jsonarr);
	
	/**
	 * 登录后明细
	 * @param jsonarr
	 */
	public void getpl(JSONArray jsonarr);
	
	/**
	 * Back-key handling, declared alongside the protocol callbacks so the same implementer
	 * receives it.
	 */
	public void keyBack();
	
	/**
	 * 更新用户金币
	 * @param jsonarr
	 **/
	public void updateuserscore(JSONArray jsonarr);
	/**
	 * 更新用户信息
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void updateuserinfo(JSONArray jsonarr);
	/**
	 * 更新用户等级
	 * @param jsonarr
	 */
	public void updatelevel(JSONArray jsonarr);
	/**
	 * 筹码总动员
	 * @param jsonarr
	 */
	public void raceinfo(JSONArray jsonarr);
	/**
	 * 赛制过程结束本届比赛
	 * @param jsonarr
	 */
	public void racestep(JSONArray jsonarr);
	/**
	 * 登陆接口
	* @Description 登陆接口
	* @param @param jsonarr
	* @return void 返回类型
	 */
	public void login(JSONArray jsonarr, boolean isSavePwd);
	
	/**
	 * Seat callback; like the other handlers it receives the protocol payload as a JSONArray.
	 */
	public void sit(JSONArray jarray);
	
	/**
	 * 获取商品列表
	 * @param jarray
	 */
	public void getbuyscore(JSONArray jarray);
	
	/**
	 * 发牌
	* @Description 发牌
	* @param @param jsonarr
	* @return void
	 */
	public void putcard(JSONArray jsonarr);
	
	/**
	 * 跟注
	* @Description 跟注
	* @param @param jsonarr
	* @return void
	 */
	public void call(JSONArray jsonarr);
	
	/**
	 * 弃牌
	* @param @param jsonarr
	* @return void
	 */
	public void fold(JSONArray jsonarr);
	
	/**
	 * 压注
	* @Description 压注
	* @param @param jsonarr
	* @return void
	 */
	public void raise(JSONArray jsonarr);
	
	/**
	 * 玩家亮牌
	* @Description  玩家亮牌
	* @param @param jsonarr
	* @return void
	 */
	public void cardtype(JSONArray jsonarr);
	
	/**
	 * 比赛结束
	* @Description 比赛结束
	* @param @param jsonarr
	* @return void
	 */
	public void gameover(JSONArray jsonarr);
	
	/**
	 * 注册用户
	* @Description 注册用户
	* @param @param jsonarr
	* @return void
	 */
	public void register(JSONArray jsonarr);
	
	/**
	 * 存储时间戳
	* @Description 存储时间戳
	* @param @param jsonarr
	* @return void
	 */
	public void timeout(JSONArray jsonarr);
	/**
	 * 退出登录
	* @Description 退出登录
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void logout(JSONArray jsonarr);
	/**
	 * 服务器人数
	* @Description 服务器人数
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void population(JSONArray jsonarr);
	/**
	 * Nickname change callback, taking the protocol payload as a JSONArray like its neighbours.
	 */
	public void modifyNickname(JSONArray jsonarr);
	/**
	 * Password change callback, taking the protocol payload as a JSONArray.
	 */
	public void modifyPwd(JSONArray jsonarr);
	/**
	 * User profile change callback, taking the protocol payload as a JSONArray.
	 */
	public void modifyuser(JSONArray jsonarr);
	/**
	 * Callback for the boss message, taking the payload as a JSONArray.
	 */
	public void boss(JSONArray jsonarr);
	/**
	 * 检测用户名是否存在
	* @Description 检测用户名是否存在
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void isexistusername(JSONArray jsonarr);
	/**
	 * 修改性别
	* @Description 修改性别
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void modifySex(JSONArray jsonarr);
	
	/**
	 * Check action callback, taking the protocol payload as a JSONArray.
	 */
	public void check(JSONArray jsonarr);
	/**
	 * Login award callback, taking the protocol payload as a JSONArray.
	 */
	public void getloginaward(JSONArray jsonarr);
	/**
	 * 加入房间
	* @Description 加入房间
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void JoinJJ(JSONArray jsonarr);
	/**
	 * 退出房间
	* @Description 退出房间
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void exitJJ(JSONArray jsonarr);
	/**结束界面**/
	public void jjresult(JSONArray jsonarr);
	
	/**
	 * 返回大厅
	* @Description 返回大厅
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void exitRoom(JSONArray jsonarr);
	/**刷新金币**/
	public void roomrefeshscore(JSONArray jsonarr);
	/**请求所有房间的玩**/
	public void getJoins(JSONArray jsonarr);
	/**房间播报**/
	public void sysmsg(JSONArray jsonarr);
	/**ROOM房间的信息或加入房间**/
	public void joinJJInfo(JSONArray jsonarr);
	/**查找房间的信息**/
	public void locate(JSONArray jsonarr);
	/**
	 * 金币重新设值
	* @Description 金币重新设值
	* @param @param jsonarr
	* @return void 返回类型
	 */
	public void getScore(JSONArray jsonarr);
	/**
	 * socket断开连接
	* @Description socket断开连接
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void showreconnect(JSONArray jsonarr);
	/**
	 * ROOM BIG 
	* @Description BIG
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void bigblinds(JSONArray jsonarr);
	/**
	 * ROOM small 
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void smallblinds(JSONArray jsonarr);
	/**
	 * 强制下注
	* @Description 强制下注
	* @param @param jsonarr jsonarr
	* @return void 返回类型
	 */
	public void anteBet(JSONArray jsonarr);
	/**公共牌**/
	public void comcard(JSONArray jsonarr);
	/**游戏时间**/
	public void startTime(JSONArray jsonarr);
	/**加入房间有人加入房间**/
	public void isRander(JSONArray jsonarr);
	/**allin**/
	public void allin(JSONArray jsonarr);
	/**游戏状态**/
	public void gameState(JSONArray jsonarr);
	/**游戏玩家下注时间**/
	public void foamTime(JSONArray jsonarr);
	/**ROOM游戏状态 判断哪个阶段**/
	public void turn(JSONArray jsonarr);
	/**ROOM ADD玩家**/
	public void addPlayer(JSONArray jsonarr);
	/** ROOM 移除玩家**/
	public void removePlayer(JSONArray jsonarr);
	/**底池**/
	public void pot(JSONArray jsonarr);
	/**ROOM 初始房间列表**/
	public void showRoonList(JSONArray jsonarr);
	/**ROOM 在一个房间那里加入**/
	public void joinRoom(JSONArray jsonarr);
	/**ROOM 自动跟注或自动过牌**/
	public void up(JSONArray jsonarr);
	/**刷新房间人数**/
	public void upDateCount(JSONArray jsonarr);
	/**
	 * Counterpart of showWaiting.
	 */
	public void hideWaiting();
	/**
	 * Shows a prompt with the given text, paired with hideTishi.
	 */
	public void showTishi(String msg);
	public void hideTishi();
	
	/**
	 * needCancel shows the cancel button, so when it is false tipEventCancel can go unused;
	 * needClose shows the close button.
	 */
	public void showTip(String msg, TipEvent tipEventOk, TipEvent tipEventCancel,  boolean needCancel,boolean needClose);
	

}
