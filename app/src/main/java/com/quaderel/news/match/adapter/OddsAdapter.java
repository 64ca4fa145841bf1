/*
 * Lists odds by company in a RecyclerView. Position 0 is a header row, and every later position is
 * an odds row bound from the entry of oddsList at the same index. Each row shows a company name,
 * home/draw/away prices from the model's first and last odds sets, and an update time from the
 * last set's timestamp. Prices pass through setOddsText, which converts decimal text to fractional
 * or American form by displayMode, but only when conversion is enabled. Clicks on odds rows go to
 * the listener given to the constructor.
 */
package com.quaderel.news.match.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.model.match_odds.OddsDataModel;
import com.quaderel.news.util.DateFormatUtil;
import com.quaderel.news.view.LocaleTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OddsAdapter extends RecyclerView.Adapter {
    private List<OddsDataModel> oddsList = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * 0 shows the text as given, 1 converts it to fractional and 2 to American; any other value
     * also leaves the text unchanged. It is read only when convertEnabled is true.
     */
    private int displayMode;
    private boolean convertEnabled = false;
    private View.OnClickListener itemClickListener;

    public OddsAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.oddsList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        itemClickListener = listener;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
        notifyDataSetChanged();
    }

    public void setConvertEnabled(boolean isEnabled) {
        // Unlike setDisplayMode this does not refresh the list, so set it before setDisplayMode,
        // or the change shows only when rows rebind.
        this.convertEnabled = isEnabled;
    }

    public void setOddsList(List<OddsDataModel> list) {
        // Keeps the caller's list by reference; null is allowed and gives an empty adapter.
        this.oddsList = list;
        notifyDataSetChanged();
    }

    public OddsDataModel getOdds(int position) {
        return this.oddsList.get(position);
    }

    @Override
    public int getItemCount() {
        return oddsList == null ? 0 : oddsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Odds rows get the shared click listener on the whole item view, and the header gets
        // none. Only the two types returned by getItemViewType are built; any other type returns
        // null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_odds, null);
                OddsViewHolder oddsViewHolder = new OddsViewHolder(view);
                view.setOnClickListener(itemClickListener);
                return oddsViewHolder;
            case 1:
                view = inflater.inflate(R.layout.item_odds_header, null);
                return new OddsHeaderViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        // Only odds rows are bound, because the header has no data.
        if (viewType == 0) {
            OddsViewHolder viewHolder = (OddsViewHolder) holder;
            OddsDataModel oddsDataModel = this.getOdds(position);
            this.bindOddsItem(viewHolder, oddsDataModel, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and every other position falls back to the default type
        // 0. The first entry of oddsList is therefore counted by getItemCount but never bound as
        // an odds row.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }
    
    public void bindOddsItem(OddsViewHolder viewHolder, OddsDataModel oddsDataModel, int position) {
        // A null entry clears every text field and returns before any background is set.
        if (oddsDataModel == null)
        {
            viewHolder.companyText.setText("");
            viewHolder.homeFirstText.setText("");
            viewHolder.homeLastText.setText("");
            viewHolder.drawFirstText.setText("");
            viewHolder.drawLastText.setText("");
            viewHolder.awayFirstText.setText("");
            viewHolder.awayLastText.setText("");
            viewHolder.updateTimeText.setText("");
            return;
        }

        // Row shading alternates by adapter position: position 1, the first odds row below the
        // header, is white, and position 2 takes color_match_odds_item.
        if (position % 2 == 0) {
            viewHolder.parentView.setBackgroundColor(context.getResources().getColor(R.color.color_match_odds_item));
        } else {
            viewHolder.parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        if (oddsDataModel.company != null) {
            viewHolder.companyText.setText(oddsDataModel.company.name);
        }

        if (oddsDataModel.odds != null) {
            if (oddsDataModel.odds.last != null) {
                setOddsText(viewHolder.homeFirstText, oddsDataModel.odds.last.home);
                setOddsText(viewHolder.drawFirstText, oddsDataModel.odds.last.draw);
                setOddsText(viewHolder.awayFirstText, oddsDataModel.odds.last.away);
            }
            if (oddsDataModel.odds.first != null) {
                setOddsText(viewHolder.homeLastText, oddsDataModel.odds.first.home);
                setOddsText(viewHolder.drawLastText, oddsDataModel.odds.first.draw);
                setOddsText(viewHolder.awayLastText, oddsDataModel.odds.first.away);

                // The update time appears only when both the first and last sets exist, and it
                // always uses the last set's timestamp. Each ", " in the formatted text becomes a
                // line break, which spreads it over separate lines.
                if (oddsDataModel.odds.last != null) {
                    String updateTime = DateFormatUtil.formatDateWithYear(oddsDataModel.odds.last.timestamp, false, true, true, false);
                    updateTime = updateTime.replace(", ", "\n");
                    viewHolder.updateTimeText.setText(updateTime);
                }
            }
        }
    }

    private void setOddsText(TextView textView, String text) {
        String odds = text;
        // The display mode matters only when conversion is enabled; otherwise the raw text is
        // shown.
        if (convertEnabled) {
            switch (displayMode) {
                case 0:
                    odds = text;
                    break;
                case 1:
                    odds = toFractionalOdds(text);
                    break;
                case 2:
                    odds = toAmericanOdds(text);
                    break;
            }
        } else {
            odds = text;
        }


        if (textView instanceof LocaleTextView) {
            ((LocaleTextView) textView).setText(odds);
        } else {
            textView.setText(odds);
        }
    }

    /**
     * Converts decimal odds to American form. Prices below 2 become minus 100/(d-1), rounded half
     * up, so "1.5" gives 100/0.5 = 200 and returns "-200". Prices of 2 or more become (d-1)*100,
     * so "2" gives "100" and "2.75" gives "175". Text that Double.valueOf cannot parse, including
     * null, is logged and treated as 0. Both 0 and 1 return "--", and catching 1 here also avoids
     * dividing by zero.
     */
    private String toAmericanOdds(String str) {
        String americanStr = "";
        Double decimal;
        try {
            decimal = Double.valueOf(str);
        } catch (Exception e) {
            decimal = 0.0;
            e.printStackTrace();
        }

        if (decimal == 0.0 || decimal == 1.0) {
            americanStr = "--";
        } else if (decimal < 2) {
            Double result = 100 / (decimal - 1);
            int num = new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            americanStr = "-" + num;
        } else {
            Double result = (decimal - 1) * 100;
            int num = new BigDecimal(result).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            americanStr = String.valueOf(num);
        }

        return americanStr;
    }

    /**
     * Decimal to fractional odds: the stake is taken off, and the rest is reduced. For example,
     * "2.50" gives 150/100, and the gcd of 50 reduces that to "3/2"; "2.0" gives "1". Text with no
     * decimal point, such as "3", comes back as it is. Empty text returns "". A non-numeric part
     * throws NumberFormatException.
     */
    public String toFractionalOdds(String decimals) {
        if (TextUtils.isEmpty(decimals)) {
            return "";

        }
        // split takes a regex, so the dot is escaped. If there is more than one dot, the parts
        // after the second are ignored.
        String[] decimal = decimals.split("\\.");
        if (decimal.length == 1) {
            return decimal[0];
        } else {
            int num1 = Integer.parseInt(decimal[0]);
            int num2 = Integer.parseInt(decimal[1]);
            if (num2 == 0) {
                return String.valueOf(num1 - 1);
            } else {
                // The digit count of the fraction part sets the power of ten, not its value, so
                // leading zeros count. For example "1.05" gives 0*100+5 = 5 over 100, which gcd 5
                // reduces to "1/20".
                int length = decimal[1].length();
                int numerator = (int) ((num1 - 1) * Math.pow(10, length) + num2);
                int denominator = (int) Math.pow(10, length);
                int value = gcd(numerator, denominator);
                return String.valueOf(numerator / value + "/" + denominator / value);
            }

        }
    }


    /**
     * 求两个整数放的最大公约数
     */
    private int gcd(int m, int n) {
        // Uses Euclid's algorithm. The swap puts the larger value in m, and recursion on (n, m %
        // n) stops when the remainder is zero; gcd(25, 100) swaps to (100, 25) and returns 25. A
        // zero n would make % throw ArithmeticException, and toFractionalOdds always passes a
        // positive power of ten as the denominator.
        if (m < n) {
            int temp = m;
            m = n;
            n = temp;
        }
        int divisor = m % n;
        if (divisor == 0) {
            return n;
        } else {
            return gcd(n, divisor);
        }
    }



    @Override
    public long getItemId(int position) {
        // Item ids are the adapter positions, not values taken from the odds entries.
        return position;
    }

    /**
     * The home, draw and away views are cast to LocaleTextView, so item_odds must declare those
     * ids with that class or the constructor throws ClassCastException.
     */
    class OddsViewHolder extends RecyclerView.ViewHolder {
        TextView companyText;
        TextView typeFirstText;
        TextView typeLastText;
        LocaleTextView homeFirstText, homeLastText;
        LocaleTextView drawFirstText, drawLastText;
        LocaleTextView awayFirstText, awayLastText;
        TextView updateTimeText;
        View parentView;

        public OddsViewHolder(View itemView) {
            super(itemView);
            companyText = (TextView) itemView.findViewById(R.id.tv_company);
            typeFirstText = (TextView) itemView.findViewById(R.id.tv_type_first);
            typeLastText = (TextView) itemView.findViewById(R.id.tv_type_last);
            homeFirstText = (LocaleTextView) itemView.findViewById(R.id.tv_home_first);
            homeLastText = (LocaleTextView) itemView.findViewById(R.id.tv_home_last);
            drawFirstText = (LocaleTextView) itemView.findViewById(R.id.tv_draw_first);
            drawLastText = (LocaleTextView) itemView.findViewById(R.id.tv_draw_last);
            awayFirstText = (LocaleTextView) itemView.findViewById(R.id.tv_away_first);
            awayLastText = (LocaleTextView) itemView.findViewById(R.id.tv_away_last);
            updateTimeText = (TextView) itemView.findViewById(R.id.tv_time_update);
            parentView = itemView.findViewById(R.id.parent);
        }
    }

    /**
     * The header row has no fields, so its layout is shown as inflated.
     */
    class OddsHeaderViewHolder extends RecyclerView.ViewHolder {

        public OddsHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
