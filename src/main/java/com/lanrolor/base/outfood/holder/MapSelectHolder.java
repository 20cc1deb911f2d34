/*
 * Lists AMap PoiItem search results with each place's name text and snippet. Clicking a row posts
 * EventBus event 120 carrying the selected PoiItem, then finishes the hosting screen. The context
 * must therefore be an Activity.
 */
package com.lanrolor.base.outfood.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.lanrolor.base.R;
import com.lanrolor.base.weight.IViewHolder;
import com.lanrolor.base.weight.MyEventEntity;
import com.lanrolor.base.weight.XViewHolder;

import org.greenrobot.eventbus.EventBus;

public class MapSelectHolder extends IViewHolder {

    @Override
    protected XViewHolder create(View view, RecyclerView.Adapter adapter) {
        return new ViewHolder(view,adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_item;
    }


    public class ViewHolder extends XViewHolder<PoiItem>{
        TextView txt_content;
        TextView txt_name;



        public ViewHolder(View view, RecyclerView.Adapter adapter) {
            super(view, adapter);
        }

        @Override
        protected void initView(View view) {
            txt_content = (TextView) view.findViewById(R.id.txt_content);
            txt_name = (TextView) view.findViewById(R.id.txt_name);

        }

        @Override
        protected void onBindData(PoiItem itemData) {
            // The name line uses PoiItem.toString(); the second line uses the snippet.
            txt_name.setText(itemData.toString());
            txt_content.setText(itemData.getSnippet());
        }

        @Override
        public void onClick(View view) {
            // The event is posted before finish() so the selection is delivered as the screen
            // closes. The cast to Activity throws if the holder runs in any other kind of context.
            MyEventEntity entity = new MyEventEntity(120);
            entity.setData(itemData);
            EventBus.getDefault().post(entity);
            ((Activity)mContext).finish();
        }
    }

}
