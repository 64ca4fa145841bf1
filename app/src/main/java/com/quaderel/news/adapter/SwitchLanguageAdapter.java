/*
 * Shows a list of language entries in a RecyclerView, each row with a name, a nation logo and a
 * tick, and reports the tapped entry to an OnItemClickListener. setSelectedLocation normalises the
 * selected location code once, and every ItemHolder.bind reads it to decide whether a row shows
 * the tick and the highlight colour. setEntities refills the same list object in place, and
 * nothing here re-checks the selection or notifies the RecyclerView after it.
 */
package com.quaderel.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.entity.SwitchLanguageItemEntity;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SwitchLanguageAdapter extends LoadMoreAdapter {


    private Context context;
    private List<SwitchLanguageItemEntity> entities;
    private OnItemClickListener listener;
    /**
     * Code compared with each entry's location code. It stays null until a non-empty value is
     * passed, and setSelectedLocation may shorten it to its first two characters.
     */
    private String selectedLocation;

    public SwitchLanguageAdapter(Context context, OnItemClickListener listener, List<SwitchLanguageItemEntity> entities,String selectedLocation) {
        super(context);
        this.context = context;
        this.entities = entities;
        this.listener = listener;
        // Runs after entities is assigned, so the fallback match in setSelectedLocation can see
        // the list.
        setSelectedLocation(selectedLocation);
    }

    public void setSelectedLocation(String selectedLocation) {
        // An empty or null value is ignored, and any earlier selection is kept.
        if (TextUtils.isEmpty(selectedLocation)){
            return;
        }
        this.selectedLocation = selectedLocation;
        boolean isMatchLanguage = false;
        if (entities != null){
            for (SwitchLanguageItemEntity item : entities) {
                if (this.selectedLocation.equals(item.getLocation_code())){
                    isMatchLanguage = true;
                    break;
                }
            }
            // With no exact match the code falls back to its first two characters, e.g. "en-GB"
            // missing from the list becomes "en". A one-character code stays as it is, and a null
            // list skips the fallback entirely.
            if (!isMatchLanguage){
                if (this.selectedLocation.length() > 1){
                    this.selectedLocation = this.selectedLocation.substring(0,2);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_language, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is left unbound, so the recycled holder keeps whatever it last showed.
        final SwitchLanguageItemEntity entity = entities.get(position);
        if (entity != null){
            if (holder instanceof ItemHolder){
                ((ItemHolder) holder).bind(entity);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getDataCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView languageName;
        ImageView selectedTag;
        UnifyImageView nationLogo;
        public ItemHolder(View itemView) {
            super(itemView);
            languageName = (TextView)itemView.findViewById(R.id.language_name);
            selectedTag = (ImageView)itemView.findViewById(R.id.selected_tag);
            nationLogo = (UnifyImageView)itemView.findViewById(R.id.nation_logo);
        }

        public void bind(final SwitchLanguageItemEntity entity) {
            languageName.setText(entity.getLocation_name());
            // The tick shows only on an exact match with the selected code. The colour choice on
            // the next line tests the same match, so tick and highlight change together.
            selectedTag.setVisibility(TextUtils.isEmpty(selectedLocation) || !selectedLocation.equals(entity.getLocation_code())?View.GONE:View.VISIBLE);
            languageName.setTextColor(context.getResources().getColor(selectedLocation != null && selectedLocation.equals(entity.getLocation_code())?R.color.new_green:R.color.comments_text));
            nationLogo.setImageURI(CommonUtils.getImageUri(entity.getNation_logo()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The listener is read at click time and is not null-checked here, so it must
                    // be set. The instrumentation enter and exit calls bracket the callback.
                    listener.onClick(entity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * list must not be null, because addAll would throw. When entities came from the constructor,
     * the caller's list object is cleared and refilled rather than replaced, and the selected code
     * is not matched again.
     */
    public void setEntities(List<SwitchLanguageItemEntity> list) {
        if (entities == null){
            entities = new ArrayList<>();
        }
        entities.clear();
        entities.addAll(list);
    }

    public interface OnItemClickListener{
        void onClick(SwitchLanguageItemEntity entity);
    }
}
