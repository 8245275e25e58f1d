/*
 * Renders the rows of an ad debug inspection panel in a RecyclerView, one row per InspectItem,
 * with the item's viewType choosing the layout: type 2 gets a row with play, loading and retry
 * buttons, and every other type gets an expandable row. Callers hand over a list with setItems and
 * then call refresh, which reaches notifyDataSetChanged on the main thread. Each ItemViewHolder
 * looks up its views and attaches click handlers once, when it is created. Each bind then stores
 * the current item in the holder. Those handlers read that stored item at click time, and play and
 * retry clicks go to the OnItemActionListener as an action picked from the item's orderType.
 */
package com.peldetro.sdk.debug.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldetro.common.AppContextHolder;
import com.peldetro.common.advertising.identity.ThreadUtils;
import com.peldetro.sdk.R;
import com.peldetro.sdk.ads.OrderType;
import com.peldetro.sdk.debug.inspect.panel.item.AdQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.AffsQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.BasicQueryItem;
import com.peldetro.sdk.debug.inspect.panel.item.InspectAction;
import com.peldetro.sdk.debug.inspect.panel.item.InspectExtraStatus;
import com.peldetro.sdk.debug.inspect.panel.item.InspectItem;

import java.util.List;

/**
 * Layout inflation comes from getInflater() of InflatingRecyclerAdapter, and the adapter is built
 * with the Context passed to it.
 */
public class InspectAdapter extends InflatingRecyclerAdapter {

    //============================================================================================/
    //  Internal  Variables
    //============================================================================================/
    private List<InspectItem>   items;
    /**
     * May stay null; both button handlers check for null before calling it, so clicks are simply
     * dropped until a listener is set.
     */
    private OnItemActionListener listener;
    //============================================================================================/
    //  Construction
    //============================================================================================/
    public InspectAdapter(Context context) {
        super(context);
    }

    //============================================================================================/
    //  Overrides
    //============================================================================================/
    @Override
    public int getItemViewType(int position) {
        // The view type is read straight from the item, so position must be inside the list. The 0
        // for a null list is never used in practice, because getItemCount reports 0 rows in that
        // case.
        if(items!=null) return items.get(position).viewType;
        return 0;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always returns an ItemViewHolder, which is what lets onBindViewHolder cast the holder
        // back without a check.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands to the RecyclerView comes from
        // createItemHolder.
        bindItem((ItemViewHolder) holder, position);
    }
    //============================================================================================/
    //  Interfaces
    //============================================================================================/
    public interface OnItemActionListener{
        /**
         * Each call made in this class passes null for msg, so receivers get all their information
         * from the action value.
         */
        void onItemAction(String msg, InspectAction action);
    }
    public void setListener(OnItemActionListener listener){
        this.listener = listener;
    }

    public void setItems(List<InspectItem> items) {
        // Replacing the list does not redraw anything by itself; refresh() has to follow,
        // otherwise the RecyclerView keeps showing rows built from the old list.
        this.items = items;
    }
    public void refresh(){
        // notifyDataSetChanged has to run on the main thread. A call from another thread posts a
        // Runnable instead, so in that case the redraw happens later, after refresh has already
        // returned.
        if(ThreadUtils.isMainThread()) notifyDataSetChanged();
        else ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                InspectAdapter.this.notifyDataSetChanged();
            }
        });
    }
    //==============================================================================================
    //
    //      Helpers
    //
    //==============================================================================================
    // view type 2 is an ad row with play/loading/retry buttons, the others are expandable rows
    @NonNull
    public ItemViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType){
        View view;
        // Only viewType 2 selects the play layout. Types 0 and 1, and any unknown value such as 5,
        // all fall through to the expandable layout.
        if (2 == viewType) {
            view = getInflater().inflate(R.layout.openup_ad_inspect_item_play, parent, false);
            return new ItemViewHolder(view, viewType);
        }
        view = getInflater().inflate(R.layout.openup_ad_inspect_item_expand, parent, false);
        return new ItemViewHolder(view, viewType);

    }
    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        // Binds by position in the current list, so the list must not shrink between the count the
        // RecyclerView last saw and this call.
        holder.bind(items.get(position));
    }
    //============================================================================================/
    //  Internal holder
    //============================================================================================/
    class ItemViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        /**
         * Starts as true in every new holder, so viewChanged below is always true in the
         * constructor, and the view lookups for the holder's type always run exactly once.
         */
        boolean bound = true;
        View rootView;
        TextView title;
        ImageView expandFlag;
        View statusBg;
        TextView subTitle;
        TextView subDesc;
        ImageView subLine;
        View subLayout;
        View subLayout2;
        TextView subTitle2;
        TextView subDesc2;
        ProgressBar progressBar;
        View subRoot;
        ImageView flagImage;
        TextView titleText;
        TextView descText;
        View playBtn;
        View loadingBtn;
        View retryBtn;
        /**
         * Set by each bind. The click handlers read this field when a click happens, so a recycled
         * holder acts on whatever item it was last bound to.
         */
        InspectItem item;

        ItemViewHolder(@NonNull View view, int viewType){
            super(view);
            this.rootView = view;
            boolean viewChanged = bound || this.viewType != viewType;
            bound = false;
            this.viewType = viewType;
            if(viewChanged){
                switch (viewType){
                    case 0:
                    case 1:
                        // The title row is the click target, and clicking it shows or hides
                        // subRoot, the detail panel below it.
                        View root = rootView.findViewById(R.id.up_ad_inspect_item_title_layout);
                        subRoot = rootView.findViewById(R.id.up_ad_inspect_item_sub_root);
                        statusBg = rootView.findViewById(R.id.up_ad_inspect_item_bg_status);
                        title = rootView.findViewById(R.id.up_ad_inspect_title);
                        expandFlag = rootView.findViewById(R.id.up_ad_inspect_image_flag);
                        subLine = rootView.findViewById(R.id.up_ad_inspect_sub_line2);
                        progressBar = rootView.findViewById(R.id.up_ad_inspect_progress_loading);
                        subTitle = rootView.findViewById(R.id.up_ad_inspect_sub_title);
                        subDesc = rootView.findViewById(R.id.up_ad_inspect_sub_discription);
                        subLayout = rootView.findViewById(R.id.up_ad_inspect_item_sub_layout);
                        subLayout2 = rootView.findViewById(R.id.up_ad_inspect_item_sub_layout2);
                        subTitle2 = rootView.findViewById(R.id.up_ad_inspect_sub_title2);
                        subDesc2 = rootView.findViewById(R.id.up_ad_inspect_sub_discription2);
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BasicQueryItem parent = (BasicQueryItem) item;
                                // Only rows whose status is Access can be expanded; clicks on rows
                                // in any other status are ignored. The expanded flag is stored on
                                // the item, not on the holder, so bind can restore it when a
                                // holder is reused for that item.
                                if(parent.status != InspectExtraStatus.UPExtraStatusAccess) return;
                                parent.expanded = !parent.expanded;
                                subRoot.setVisibility(parent.expanded? View.VISIBLE:View.GONE);
                            }
                        });
                        break;
                    case 2:
                        // These ids are the same as some in the expandable layout, but here they
                        // are found in the play layout, so they refer to that layout's views.
                        flagImage = rootView.findViewById(R.id.up_ad_inspect_image_flag);
                        statusBg = rootView.findViewById(R.id.up_ad_inspect_item_bg_status);
                        titleText = rootView.findViewById(R.id.up_ad_inspect_title);
                        descText = rootView.findViewById(R.id.up_ad_inspect_discription);
                        playBtn = rootView.findViewById(R.id.up_ad_debug_treelist_second_play_btn);
                        loadingBtn = rootView.findViewById(R.id.up_ad_debug_treelist_second_loading_btn);
                        retryBtn = rootView.findViewById(R.id.up_ad_debug_treelist_second_retry_btn);
                        playBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null){
                                    // Orders of type OrderILExistQuery map to the Il play action,
                                    // and any other orderType maps to the Rw play action.
                                    if(item.orderType == OrderType.OrderILExistQuery)
                                        listener.onItemAction(null, InspectAction.UpDebugItemPlayIl);
                                    else
                                        listener.onItemAction(null, InspectAction.UpDebugItemPlayRw);
                                }
                            }
                        });
                        retryBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (listener != null){
                                    // Uses the same orderType split as the play button, but sends
                                    // the retry actions.
                                    if(item.orderType == OrderType.OrderILExistQuery)
                                        listener.onItemAction(null,InspectAction.UpDebugItemRetryIl);
                                    else
                                        listener.onItemAction(null, InspectAction.UpDebugItemRetryRw);
                                }
                            }
                        });
                        break;
                    default:
                        // Unknown types look up no views, so every view field stays null for such
                        // a holder.
                        break;
                }
            }
        }
        void bind(InspectItem item) {
            this.item = item;
            // The switch uses the item's viewType, which matches the holder's own type because the
            // RecyclerView asks for a holder of the type at the same position.
            switch (this.item.viewType){

                case 0:
                case 1:
                {
                    BasicQueryItem parent = (BasicQueryItem) this.item;
                    // Restores the expanded state kept on the item, so a recycled holder does not
                    // carry over the previous row's open or closed panel.
                    subRoot.setVisibility(parent.expanded?View.VISIBLE:View.GONE);
                    statusBg.setBackgroundColor(statusColor(parent.status));
                    title.setText(parent.title);
                    subTitle.setText(parent.message);
                    subDesc.setText(parent.detail);
                    // the status selects the flag icon, or the loading spinner
                    switch (parent.status){
                        case UPExtraStatusAccess:
                        {
                            progressBar.setVisibility(View.GONE);
                            expandFlag.setVisibility(View.VISIBLE);
                            expandFlag.setImageResource(R.mipmap.openup_ad_debug_access);
                            // The animated flag lives on the item, so the scale animation on the
                            // Access icon plays once per item rather than on every rebind or
                            // scroll. The 200 ms delay pushes the animation start past the current
                            // bind.
                            if(!item.animated){
                                item.animated = true;
                                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Animation anim = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.openup_ad_anim_inspect_scale);
                                        expandFlag.startAnimation(anim);
                                    }
                                }, 200);
                            }
                            break;
                        }
                        case UPExtraStatusError:
                        case UPExtraStatusErrorRetry:
                            {
                                progressBar.setVisibility(View.GONE);
                                expandFlag.setVisibility(View.VISIBLE);
                                expandFlag.setImageResource(R.mipmap.openup_ad_debug_error);
                            }
                            break;
                        case UPExtraStatusWarning:
                            {
                                progressBar.setVisibility(View.GONE);
                                expandFlag.setVisibility(View.VISIBLE);
                                expandFlag.setImageResource(R.mipmap.openup_ad_debug_warring);
                            }
                            break;
                        case UPExtraStatusLoading:
                            {
                                progressBar.setVisibility(View.VISIBLE);
                                expandFlag.setVisibility(View.GONE);
                            }
                            break;
                        // Statuses not listed here, such as None, hide both the icon and the
                        // spinner. Without this, a recycled holder could keep the icon from its
                        // previous row.
                        default:
                            {
                                expandFlag.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }
                    }
                    // A summaryStatus of None hides the whole message block, whatever text was set
                    // on it above.
                    if(parent.summaryStatus == InspectExtraStatus.UPExtraStatusNone)
                        subLayout.setVisibility(View.GONE);
                    else subLayout.setVisibility(View.VISIBLE);
                    // This visibility is decided before the summaryStatus switch because the
                    // Access case below reads it to choose the title colour.
                    if(TextUtils.isEmpty(parent.detail))subDesc.setVisibility(View.GONE);
                    else subDesc.setVisibility(View.VISIBLE);
                    // setSubStatus
                    switch (parent.summaryStatus){
                        case UPExtraStatusAccess:
                        {
                            // 如果 desc 显示，标题使用黑色，否则使用灰色；
                            if(subDesc.getVisibility()==View.VISIBLE){
                                subTitle.setTextColor( AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_common_text_black));
                            }else{
                                subTitle.setTextColor( AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_text_gray));
                            }
                        }

                            break;
                        case UPExtraStatusError:
                        case UPExtraStatusErrorRetry:
                        {
                            subTitle.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_text_red));
                        }
                            break;
                        case UPExtraStatusWarning:
                        {
                            subTitle.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_text_yellow));
                        }
                            break;
                        default:
                        {
                            subTitle.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_common_text_black));
                        }
                            break;
                    }

                    // Only type 1 rows have the second block. Type 0 rows never touch subLayout2
                    // or subLine, so those keep whatever visibility the holder last had.
                    if(1 == this.item.viewType) {
                        AffsQueryItem affsQueryItem = (AffsQueryItem) this.item;
                        // A None action status hides the block, and subLine is left unchanged in
                        // that case.
                        if(affsQueryItem.actionStatus == InspectExtraStatus.UPExtraStatusNone) subLayout2.setVisibility(View.GONE);
                        else {
                            // The separator is only drawn when the detail text above it is
                            // visible. For example, an item with an empty detail gets no line even
                            // though its second block is shown.
                            if(subDesc.getVisibility()==View.VISIBLE)subLine.setVisibility(View.VISIBLE);
                            else subLine.setVisibility(View.GONE);

                            subLayout2.setVisibility(View.VISIBLE);
                            // The hint becomes the block's title and configJson becomes its body,
                            // with the title colour then set from actionStatus.
                            subTitle2.setText(affsQueryItem.hint);
                            subDesc2.setText(affsQueryItem.configJson);
                            switch (affsQueryItem.actionStatus){
                                case UPExtraStatusAccess:
                                {
                                    subTitle2.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_common_text_black));

                                }
                                break;
                                case UPExtraStatusError:
                                case UPExtraStatusErrorRetry:
                                {
                                    subTitle2.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_text_red));
                                }
                                break;
                                case UPExtraStatusWarning:
                                {
                                    subTitle2.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_text_yellow));
                                }
                                break;
                                default:
                                {
                                    subTitle2.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.up_ad_debug_color_common_text_black));
                                }
                                break;
                            }
                        }

                    }

                }
                    break;

                case 2:
                    // Holders of type 2 only ever bind items whose viewType is 2, and those items
                    // are expected to be AdQueryItem.
                    AdQueryItem adQueryItem = (AdQueryItem) this.item;
                    statusBg.setBackgroundColor(statusColor(adQueryItem.status));
                    titleText.setText(adQueryItem.title);
                    // Only Error, ErrorRetry and Access show a flag here. Unlike the expandable
                    // rows, Warning and Loading fall into the default case and hide the flag.
                    switch (adQueryItem.status){
                        case UPExtraStatusError:
                        case UPExtraStatusErrorRetry:
                        {
                            flagImage.setVisibility(View.VISIBLE);
                            flagImage.setImageResource(R.mipmap.openup_ad_debug_error);
                            break;
                        }
                        case UPExtraStatusAccess:
                        {
                            flagImage.setVisibility(View.VISIBLE);
                            flagImage.setImageResource(R.mipmap.openup_ad_debug_access);
                            // Uses the same animate-once-per-item rule as the expandable rows.
                            if(!item.animated){
                                item.animated = true;
                                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Animation anim = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.openup_ad_anim_inspect_scale);
                                        flagImage.startAnimation(anim);
                                    }
                                }, 200);
                            }
                            break;
                        }
                        default:
                        {
                            flagImage.setVisibility(View.GONE);
                        }
                    }
                    // The message is set for every status, including those whose flag is hidden.
                    descText.setText(adQueryItem.message);
                    // the query state selects which of the play/loading/retry buttons shows
                    switch (adQueryItem.actionStatus){
                        case UPExtraStatusPlay:
                            playBtn.setVisibility(View.VISIBLE);
                            loadingBtn.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.GONE);
                            break;
                        case UPExtraStatusLoading:
                            loadingBtn.setVisibility(View.VISIBLE);
                            playBtn.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.GONE);
                            break;
                        // Both retry states show only the retry button, so the play button is
                        // hidden while a retry is offered.
                        case UPExtraStatusErrorRetry:
                        case UPExtraStatusAccessRetry:
                            playBtn.setVisibility(View.GONE);
                            loadingBtn.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.VISIBLE);
                            break;
                        // Any other action status hides all three buttons, so no play or retry
                        // click can be made from the row.
                        default:
                            loadingBtn.setVisibility(View.GONE);
                            playBtn.setVisibility(View.GONE);
                            retryBtn.setVisibility(View.GONE);
                            break;
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * Maps a status to the colour used for the row's status strip and returns the resolved
         * colour value, not a resource id. For example, Loading and Play share text_3, while
         * statuses not listed here, such as None or AccessRetry, fall to line_gray.
         */
        int statusColor(InspectExtraStatus status){
            int color;
            switch (status){
                case UPExtraStatusAccess:
                    color = R.color.debug_color_green;
                    break;
                case UPExtraStatusWarning:
                    color = R.color.up_ad_debug_color_text_yellow;
                    break;
                case UPExtraStatusLoading:
                case UPExtraStatusPlay:
                    color = R.color.up_ad_debug_color_text_3;
                    break;
                case UPExtraStatusError:
                case UPExtraStatusErrorRetry:
                    color = R.color.up_ad_debug_color_text_red;
                    break;
                default:
                    color = R.color.up_ad_debug_color_line_gray;
                    break;
            }
            // Resolves the colour through the application context held by AppContextHolder, not
            // the context the adapter was built with.
            return AppContextHolder.getContext().getResources().getColor(color);
        }
    }



}
