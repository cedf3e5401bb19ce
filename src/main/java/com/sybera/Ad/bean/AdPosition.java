/*
 * Describes one ad slot: where it sits, how often it shows and which ad ids can fill it, with each
 * choice made by a MathUtil random draw.
 */
package com.sybera.Ad.bean;

import com.obnerel.commonsurport.util.MathUtil;

import java.util.ArrayList;

/**
 * 广告位置信息bean
 * 
 * 
 *
 */
public class AdPosition {
	/**
	 * 每页广告显示的位置
	 * */
	public int position = 2;
	/**
	 * 显示的百分比
	 * */
	public int percent = 100;
	/**
	 * 这个位置放置的广告id列表，如果有大于一个的广告id时，将随机选择其中一个展示。
	 * */
	public ArrayList<AdIdBean> onePositonAdIds=new ArrayList<AdIdBean>();
	
	public AdPosition(){
		
	}
	/**
	 * 是否需要展示出，根据百分比例形式进行展示出数据
	 * @return
	 * 		true:需要展示 	false:不需要展示
	 */
	public boolean isNeedShow(){
		// Say percent is 30: a draw of 29 shows the slot and a draw of 30 does not.
		int rand=MathUtil.getRandomInt(100);
		if(rand<percent)
			return true;
		else{
			return false;
		}
	}
	/**
	 * 返回某个位置随机选择的广告id
	 * @return
	 */
	public String getPositionShowAdId(){
		int size = onePositonAdIds.size();
		int position = MathUtil.getRandomInt(size);
		// The bound check keeps the index inside the list; otherwise null is returned.
		if(position<size){
			AdIdBean adIdBean=onePositonAdIds.get(position);
			return adIdBean.adid;
		}
		return null;
	}
}
