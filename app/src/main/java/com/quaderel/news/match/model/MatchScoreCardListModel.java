/*
 * Holds a cricket scorecard: a type, a brief with a bottom caption, and innings. Each innings
 * flattens its batsmen, bowlers, extras, total and fall of wickets into one cached child list for
 * a checkable expandable list adapter, and every child reports an int type code; section headers
 * reuse the row classes with their own codes.
 */
package com.quaderel.news.match.model;

import com.quaderel.news.view.recyclerview.ex.BaseCheckableExpandableRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchScoreCardListModel {
    public String type;
    public BriefModel brief;
    public List<InningsModel> innings;

    public static class BriefModel {
        public String module;
        public BottomModel bottom;
    }

    public static class BottomModel {
        public String text;
        public String color;
    }

    public static class ExtrasModel implements ChildModel{
        public String detail;
        public int total;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class InningsModel implements BaseCheckableExpandableRecyclerViewAdapter.CheckableGroupItem<ChildModel>{
        public String title;
        public String title_total;
        public String module;
        public boolean expand;
        public ExtrasModel extras;
        public List<BatsmenModel> batsmen;
        public List<BowlerModel> bowler;
        public List<FallofwicketsModel> fallofwickets;

        /**
         * Cache of the flattened children; null until getChildren first runs.
         */
        public List<ChildModel> data;

        @Override
        public List<ChildModel> getChildren() {
            // Once built, the list is returned as is, so later changes to the section fields are
            // missed until data is set back to null.
            if(data != null){
                return data;
            }
            // Double-brace init reads this innings' fields in order: batsmen header (5) and rows,
            // bowler header (6) and rows, extras, total, fall-of-wickets header (7) and rows; null
            // or empty sections are dropped, e.g. two batsmen, no bowlers, extras, no total and
            // one wicket give six children.
            data = new ArrayList<ChildModel>(){{
                if(batsmen != null && !batsmen.isEmpty()){
                    add(new BatsmenModel(5));
                    addAll(batsmen);
                }

                if(bowler != null && !bowler.isEmpty()){
                    add(new BowlerModel(6));
                    addAll(bowler);
                }

                if(extras != null){
                    add(extras);
                }

                if(total != null){
                    add(total);
                }

                if(fallofwickets != null && !fallofwickets.isEmpty()){
                    add(new FallofwicketsModel(7));
                    addAll(fallofwickets);
                }
            }};
            return data;
        }

        @Override
        public int getChildCount() {
            return getChildren().size();
        }

        @Override
        public ChildModel getChildAt(int position) {
            // Does not build data, so it returns null before any getChildren call or for a
            // position past the end; a negative position still throws.
            return (data!=null&&data.size() > position ? data.get(position) : null);
        }

        @Override
        public boolean isExpandable() {
            // Goes through getChildren, so this call builds the cache.
            return getChildCount() > 0;
        }

        public TotalModel total;

        /**
         * Non-static, so creating one needs an enclosing innings, as in innings.new
         * TotalModel(score).
         */
        public class TotalModel implements ChildModel{
            public String score;

            public TotalModel(){}
            public TotalModel(String score){
                this.score = score;
            }

            @Override
            public int getType() {
                return 4;
            }
        }
    }

    public interface ChildModel {
        int getType();
    }

    public static class BatsmenModel implements ChildModel{
        public String Strikerate;
        public String name;
        public String Balls;
        public String Sixes;
        public String Fours;
        public String Runs;
        public BottomModel howout;

        /**
         * Plain rows default to code 0 for batsmen, 2 for bowlers and 3 for wickets; the int
         * constructors set header codes.
         */
        public BatsmenModel(){
            this.type = 0;
        }

        public BatsmenModel(int type){
            this.type = type;
        }

        public int type;

        @Override
        public int getType() {
            return type;
        }
    }

    public static class BowlerModel implements ChildModel{
        public String Runs;
        public String ER;
        public String name;
        public String Wickets;
        public String Maidens;
        public String Overs;

        public BowlerModel(){
            this.type = 2;
        }

        public BowlerModel(int type){
            this.type = type;
        }

        public int type;

        @Override
        public int getType() {
            return type;
        }
    }

    public static class FallofwicketsModel implements ChildModel{
        public String name;
        public String over;
        public String score;

        public FallofwicketsModel(){
            this.type = 3;
        }

        public FallofwicketsModel(int type){
            this.type = type;
        }

        public int type;

        @Override
        public int getType() {
            return type;
        }
    }
}
