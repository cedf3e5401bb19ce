/*
 * Holds one comment record, extending AdInfo, and turns a server JSON response into a list of
 * them. paraseJsonStr reads the array from "group", falling back to "data" when that is empty, and
 * copies each element's fields with opt getters, so missing keys become 0 or an empty string. A
 * parse failure is logged and the items gathered so far are returned, so the result is never null
 * but may be empty or partial.
 */
package com.sybera.actvity.comment;

import com.obnerel.commonsurport.MLog;
import com.obnerel.commonsurport.util.NullUtil;
import com.sybera.Ad.bean.AdInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentBean extends AdInfo {
	public int articleid;// 评论文章的id
	public String posterid;// 评论者的id
	public String poster;// 评论者名字
	public long postdate;// 评论时间
	public long posttime;//秒
	public String posttext;// 评论内容
	public String articlename;// 文章名
	public String author;// 文章作者
	public String picUrl;
	public String subject;
	public String intro;
	public String caption;
	public String shortname;
	public long size;
	public String lastchapter;
	

	public static ArrayList<CommentBean> paraseJsonStr(String jsonStr) {
		ArrayList<CommentBean> indexItems = new ArrayList<CommentBean>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			String groupStr = jsonObj.optString("group");
			if(NullUtil.isNull(groupStr)){
				groupStr = jsonObj.optString("data");
			}
			// The chosen value is read as a string and parsed again, so it must contain JSON array
			// text; a missing or non-array value throws and yields an empty list.
			JSONArray groupArr = new JSONArray(groupStr);
			int size = groupArr.length();
			for (int i = 0; i < size; i++) {
				// Reuses jsonObj for each element; the top-level object is no longer needed once
				// the array is found.
				jsonObj = groupArr.getJSONObject(i);
				CommentBean item = new CommentBean();
				item.articleid = jsonObj.optInt("articleid");
				item.posterid = jsonObj.optString("posterid");
				item.poster = jsonObj.optString("poster");
				item.postdate = jsonObj.optLong("postdate");
				item.posttime = jsonObj.optLong("posttime");
				item.author = jsonObj.optString("author");
				item.articlename = jsonObj.optString("articlename");
				item.subject = jsonObj.optString("subject");
				item.posttext = jsonObj.optString("posttext");
				// The JSON key is "pic", not "picUrl".
				item.picUrl = jsonObj.optString("pic");
				item.intro = jsonObj.optString("intro");
				item.caption = jsonObj.optString("caption");
				item.shortname = jsonObj.optString("shortname");
				item.size = jsonObj.optLong("size");
				item.lastchapter = jsonObj.optString("lastchapter");
				indexItems.add(item);
			}
		} catch (JSONException e) {
			// Both handlers only log, so the caller cannot tell a failed parse from an empty list.
			MLog.w("CommentBean", "",e);
		} catch (Exception e){
			MLog.w("CommentBean", "",e);
		}
		return indexItems;
	}

}
