/*
 * Turns action strings from Translator.actionBundle such as "alpha:0.5&delay:1" into name-to-float
 * maps, with one instance cached per bundle key. The static string fields are the value names used
 * inside those strings. Callers use __ to look up a single number and get a default when the key,
 * the name or the parse is missing.
 */
package com.cyrotix.holdem.model;

import com.cyrotix.holdem.constent.Translator;

import java.util.HashMap;

public class ActionsValues {
//	透明度、延迟时间
	public static  String alpha = "alpha";
	public static  String alphaTime = "alphaTime";
	public static  String delay = "delay";
//	移动距离
	public static  String moveByX = "moveByX";
	public static  String moveByY = "moveByY";
//	移动时长
	public static  String moveByTime = "moveByTime";
//	移动到
	public static  String moveToX = "moveToX";
	public static  String moveToY = "moveToY";
	public static  String moveToTime = "moveToTime";
//	旋转到角度
	public static  String rotateTo = "rotateTo";
	public static  String rotateToTime = "rotateToTime";
//	旋转角度
	public static  String rotateBy = "rotateBy";
	public static  String rotateByTime = "rotateByTime";
//	缩放到
	public static  String scaleToX = "scaleToX";
	public static  String scaleToY = "scaleToY";
	public static  String scaleToTime = "scaleToTime";
//	缩放
	public static  String scaleByX = "scaleByX";
	public static  String scaleByY = "scaleByY";
	public static  String scaleByTime = "scaleByTime";
	
	/**
	 * Filled lazily by __ and never cleared, so each key keeps the values it had at its first
	 * successful lookup.
	 */
	public static HashMap<String, ActionsValues> actionsValuesMap = new HashMap<String, ActionsValues>();
	
	private HashMap<String, Float> map = new HashMap<String, Float>();
	
	public static String volume;
	/**
	 * Example: "moveByX:20&moveByTime:0.3" gives {moveByX=20.0, moveByTime=0.3}. A repeated name
	 * keeps its last value, and a pair without ":" or with a non-number throws.
	 */
	public ActionsValues(String actionValues){
		String[] actions = actionValues.split("&");
		for (int i = 0; i < actions.length; i++) {
			String[] action = actions[i].split(":");
			map.put(action[0],Float.parseFloat(action[1]));
		}
	}
	public HashMap<String, Float> getMap() {
		return map;
	}
	
	/**
	 * 根据语言包变量设置获取数值
	 * @param key 语言包变量
	 * @param actionkey 根据actionkey获取数值
	 * @param defaultValue 默认数值
	 * @return 获取到的数值，没有时为默认数值
	 */
	public static float __(String key,String actionkey,float defaultValue){
		
			try {
				if (Translator.actionBundle.get(key)== null || actionkey==null ) {
					return defaultValue;
				}
				if (actionsValuesMap.get(key)== null ) {
					ActionsValues asc = new ActionsValues(Translator.actionBundle.get(key));
					actionsValuesMap.put(key, asc);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		if (actionsValuesMap.get(key)!= null ) {
			
			return actionsValuesMap.get(key).getValue(actionkey,defaultValue);
		}
		return defaultValue;
	}
	public Float getValue(String actionkey,float defaultValue){
		if (this.map.get(actionkey)!= null) {
			return this.map.get(actionkey);
		}
		return defaultValue;
	}
}
