/*
 * Adapts a list of ACMatchModel into rows for a pinned-section list view, choosing a header row or
 * a match row from each item's type string. getItemViewType classifies each position. getView
 * inflates or reuses a row of that type, and setChildDatas fills a match row's cached ViewHolder
 * with texts, colors and logos. Header rows are plain TextViews holding the item's content and are
 * the only type reported as pinned. The list is held by reference, so new data reaches the screen
 * through setMatchList followed by notifyDataSetChanged.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.match.fragment.CommonTournamentFragment;
import com.quaderel.news.match.model.ACMatchModel;
import com.quaderel.news.util.CommonUtils;
import com.quaderel.news.view.MatchPinnedSectionListView;

import java.util.List;

public class TournameNewAdapter extends BaseAdapter
        implements AbsListView.RecyclerListener,
        MatchPinnedSectionListView.MatchPinnedSectionListAdapter {
    private static final String TAG = "TournameNewAdapter";
    private static final int TYPE_MATCH = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_OWN_MATCH = 2;
    Context context;
    /**
     * Stored by reference, not copied; getCount, getItem and getView all read it directly, so a
     * list that shrinks without notifyDataSetChanged can make getItem go out of range.
     */
    List<ACMatchModel> matchList;
    String mType;
    private View.OnClickListener mFavOnClickListener;
    private int mTabId;
    public TournameNewAdapter(Context context, List<ACMatchModel> matchList,
                              CommonTournamentFragment fragment, View.OnClickListener mFavOnClickListener,
                              String mType,int mTabId) {
        super();
        this.context = context;
        this.matchList = matchList;
        this.mType = mType;
        this.mFavOnClickListener = mFavOnClickListener;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);


    }

    public List<ACMatchModel> getMatchList() {
        return matchList;
    }

    /**
     * Only swaps the reference; the list view redraws after notifyDataSetChanged is called.
     */
    public void setMatchList(List<ACMatchModel> matchList) {
        this.matchList = matchList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        if (matchList == null) {
            return 0;
        }
        return matchList.size();
    }

    @Override
    public ACMatchModel getItem(int i) {
        return matchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    /**
     * ListView keeps one scrap pool per view type and needs getItemViewType to return values below
     * this count; the types used here are 0 to 2.
     */
    @Override
    public int getViewTypeCount () {
        return 5;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        View view = null;
        // A fresh row is built for the position's type. Every type except TYPE_HEAD, including
        // TYPE_OWN_MATCH, uses the match layout and gets a ViewHolder stored as its tag.
        if(convertView == null ){
            holder = new ViewHolder();
            if(getItemViewType(position) !=TYPE_HEAD){
                view =	LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
                setupChildViews(view,holder);
                view.setTag(holder);
                setChildDatas(holder, matchList.get(position),position);
            }else{
                // The root of the header layout is cast to TextView, so that layout must have a
                // TextView as its root.
                view =	LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section
                        , parent, false);
                if (getItem(position) != null){

                    ((TextView) view).setText(getItem(position).content);
                }else{
                    ((TextView) view).setText("");
                }

            }
        }else{
            // ListView only hands back a convertView made for the same view type, so match and
            // own_match rows can rely on the tag being a ViewHolder.
            switch (getItemViewType(position)) {
                case TYPE_MATCH:
                    view =	convertView;
                    holder = (ViewHolder) convertView.getTag();
                    setChildDatas(holder, matchList.get(position),position);
                    break;
                // Header rows ignore convertView and inflate a new TextView on every call.
                case TYPE_HEAD:
                    view =	LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section
                            , null);
                    if (matchList.get(position) != null){
                        ((TextView) view).setText(getItem(position).content);
                    }else{
                        ((TextView) view).setText("");
                    }
                    break;
                // A recycled own_match row is bound again like a match row.
                default:
                    view =	convertView;
                    holder = (ViewHolder) convertView.getTag();
                    setChildDatas(holder, matchList.get(position),position);
                    break;
            }

        }
        view.setId(position);



        return view;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType==TYPE_HEAD?true:false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with type "own_match" gives 2 and "head" gives 1; a null item or any
        // other string, such as "match", gives 0.
        ACMatchModel data = getItem(position);
        if (data == null){
            return TYPE_MATCH;
        }else if("head".equals(data.type)){
            return TYPE_HEAD;
        }else if("own_match".equals(data.type)){
            return TYPE_OWN_MATCH;
        }else{
            return TYPE_MATCH;
        }
    }

    /**
     * Caches the child views of an item_match row, found once in setupChildViews, so rebinding a
     * recycled row needs no findViewById.
     */
    private final class ViewHolder{
        public View rootView;
        public TextView topText;
        public TextView teamAName;
        public TextView teamAScore;
        public TextView teamBName;
        public TextView teamBScore;
        public TextView bottomText;
        public TextView hiddenView;
        public ImageView teamALogo;
        public ImageView teamBLogo;

    }

    private void setupChildViews(View view, ViewHolder holder){
        holder.rootView = view;
        holder.teamALogo = (ImageView) view.findViewById(R.id.imageView);
        holder.teamBLogo = (ImageView) view.findViewById(R.id.imageView1);
        holder.topText = (TextView) view.findViewById(R.id.textView1);
        holder.teamAName = (TextView) view.findViewById(R.id.textView2);
        holder.teamAScore = (TextView) view.findViewById(R.id.textView3);
        holder.teamBName = (TextView) view.findViewById(R.id.textView4);
        holder.teamBScore = (TextView) view.findViewById(R.id.textView5);
        holder.bottomText = (TextView) view.findViewById(R.id.textView6);
        holder.hiddenView = (TextView) view.findViewById(R.id.textView7);
    }

    /**
     * Every color string goes through Color.parseColor, which throws IllegalArgumentException on
     * an unparseable value. So top, both team names and scores, and bottom must each be non-null
     * and carry a valid color string.
     */
    private void setChildDatas(ViewHolder baseList, ACMatchModel item,int listPosition) {

        baseList.topText.setText(item.top.text);
        baseList.topText.setTextColor(Color.parseColor(item.top.color));
        baseList.teamAName.setText(item.team_A_name.text);
        baseList.teamAName.setTextColor(Color.parseColor(item.team_A_name.color));
        baseList.teamAScore.setText(item.team_A_score.text);
        baseList.teamAScore.setTextColor(Color.parseColor(item.team_A_score.color));
        baseList.teamBName.setText(item.team_B_name.text);
        baseList.teamBName.setTextColor(Color.parseColor(item.team_B_name.color));
        baseList.teamBScore.setText(item.team_B_score.text);
        baseList.teamBScore.setTextColor(Color.parseColor(item.team_B_score.color));
        baseList.teamBScore.setText(item.team_B_score.text);
        baseList.teamBScore.setTextColor(Color.parseColor(item.team_B_score.color));
        baseList.bottomText.setText(item.bottom.text);
        baseList.bottomText.setTextColor(Color.parseColor(item.bottom.color));

        baseList.teamALogo.setImageURI(CommonUtils.parseUri(item.team_A_logo));
        baseList.teamBLogo.setImageURI(CommonUtils.parseUri(item.team_B_logo));

        // Set on each bind; INVISIBLE keeps the view's space in the layout.
        baseList.hiddenView.setVisibility(View.INVISIBLE);




    }




    /**
     * Recycling does no cleanup, so a scrapped row keeps its old texts and logos until getView
     * binds it again.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
    }

    public void setTabId(int tabId) {
        mTabId = tabId;
    }
}
