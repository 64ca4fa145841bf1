/*
 * RecyclerView adapter that lists album folders. Each row shows the folder name, a formatted
 * picture count and a thumbnail loaded from the model's path as a file URI. A selected folder is
 * shown through the row's pressed state. One click listener is set on every inflated row view.
 * setItems must be called before the list is counted or bound, because items starts out null.
 */
package com.quaderel.news.ui.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.UnifyImageView;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AlbumFolderModel> items;
    /**
     * One listener is shared by all rows and receives the clicked row view.
     */
    private View.OnClickListener clickListener;

    public AlbumFolderAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_folder_layout, null);
        view.setOnClickListener(clickListener);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped, and the recycled holder keeps whatever it showed before.
        AlbumFolderModel item = items.get(position);
        if (item != null) {
            FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.nameView.setText(item.getName());
            folderHolder.countView.setVisibility(View.VISIBLE);
            folderHolder.countView.setText(context.getString(R.string.album_num, item.getCount()));
            folderHolder.layoutView.setPressed(item.isSelected());
            folderHolder.imageView.setImageURI(CommonUtils.parseUri("file://" + item.getPath()));
        }
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setItems was never called.
        return items.size();
    }

    public AlbumFolderModel getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public void setItems(List<AlbumFolderModel> items) {
        // Null becomes an empty list. A non-null list is kept by reference, and no change
        // notification is sent here.
        this.items = items == null ? new ArrayList<AlbumFolderModel>() : items;
    }

    /**
     * Holds the four views looked up once for each inflated row.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        UnifyImageView imageView;
        TextView nameView;
        TextView countView;
        RelativeLayout layoutView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            imageView = (UnifyImageView) itemView.findViewById(R.id.iv_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
            layoutView = (RelativeLayout) itemView.findViewById(R.id.folder_layout);
        }
    }
}
