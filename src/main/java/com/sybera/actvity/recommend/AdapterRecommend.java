/*
 * Binds a list of RecommendAppBean entries to rows of the recommendation list. getView inflates a
 * row layout only when no recycled view is offered, caches its child views in a ViewHolder stored
 * as the row's tag, and fills name, description and icon from the bean. Tapping a row opens the
 * bean's appurl in a browser and reports the click with its ad package name to YJRAnalysis.
 */
package com.sybera.actvity.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnerel.commonsurport.componet.postreport.util.YJRAnalysis;
import com.obnerel.commonsurport.imgload.ImgLoader;
import com.obnerel.commonsurport.resource.ResUtil;
import com.obnerel.commonsurport.util.SystemUitl;

import java.util.ArrayList;

public class AdapterRecommend extends BaseAdapter {
    private static final String TAG = "AdapterAppRecommend";


    private ArrayList<RecommendAppBean> recommendAppInfos = new ArrayList<RecommendAppBean>();

    private LayoutInflater mInflater;

    private Context mContext;

    public AdapterRecommend(Context context,
                            ArrayList<RecommendAppBean> appInfos) {
        // The caller's list is kept by reference, so getCount and getView follow it; it must not
        // be null, since getCount calls size on it.
        this.recommendAppInfos = appInfos;
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return recommendAppInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendAppInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listener below captures the bean for this position.
        final RecommendAppBean recAppInfo = recommendAppInfos.get(position);
        ViewHolder holder = null;
        // Recycled rows already carry a ViewHolder in their tag, so only a fresh inflation needs
        // the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(ResUtil.getLayoutId(mContext, "cs_item_recommend_layout"), null);
            holder = initHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showHolder(holder, recAppInfo);
        holder.nameTv.setTag(recAppInfo);

        // A new listener is set on each bind; otherwise a recycled row would still open the app it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(recAppInfo);
            }
        });
        return convertView;
    }

    private void showHolder(ViewHolder holder, RecommendAppBean recAppInfo) {
        holder.nameTv.setText(recAppInfo.appname);
        holder.descTv.setText(recAppInfo.describle);
        // The icon load is requested on every bind, so a recycled row's image is replaced with
        // this bean's logourl.
        ImgLoader.getInstance(mContext).loadBmpOnImgView(recAppInfo.logourl, holder.iconImg);
    }

    private ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.nameTv = (TextView) convertView.findViewById(ResUtil.getId(mContext, "name_tv"));
        holder.iconImg = (ImageView) convertView.findViewById(ResUtil.getId(mContext, "app_icon"));
        holder.descTv = (TextView) convertView.findViewById(ResUtil.getId(mContext, "desc_tv"));
        holder.downloadImg = (ImageView) convertView.findViewById(ResUtil.getId(mContext, "downlaod_img"));
        holder.downloadInfoTV = (TextView) convertView.findViewById(ResUtil.getId(mContext, "downlaod_info_tv"));
        return holder;
    }


    private void clickItem(RecommendAppBean recAppInfo) {
        SystemUitl.gotoBrowser(mContext, recAppInfo.appurl);
        YJRAnalysis.addAdClick(recAppInfo.ad_pkg_name, mContext);
    }

    /**
     * Holds a row's child views, so rebinding a recycled row skips the repeated lookups.
     */
    static class ViewHolder {
        TextView nameTv;
        ImageView iconImg;
        TextView descTv;
        ImageView downloadImg;
        TextView downloadInfoTV;
    }


}
