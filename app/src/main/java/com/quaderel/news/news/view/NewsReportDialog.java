/*
 * A bottom-anchored dialog that lists report reasons and returns the chosen reason's id. The rows
 * in the RecyclerView share one click listener; a tap marks that model as selected through
 * ReportAdapter.setSelect, redraws the rows and records the id in the dialog's mSelectId. The
 * submit button passes that id to ReportCallback when both are present, and dismisses the dialog
 * in every case. The adapter is created in onCreate, so setData must come after the dialog has
 * been created or shown.
 */
package com.quaderel.news.news.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.news.news.R;
import com.quaderel.news.news.entity.NewsReportModel;
import com.quaderel.news.view.MyRecyclerView;
import com.quaderel.news.view.recyclerview.BaseLinearLayoutManager;
import com.quaderel.news.view.wheel.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class NewsReportDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private MyRecyclerView mRecyclerView;
    private View mContentView;
    private ReportAdapter adapter;
    private ReportCallback reportCallback;
    /**
     * Id of the last tapped row; this field, not the adapter's field of the same name, is what
     * submit sends.
     */
    private String mSelectId;

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public NewsReportDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_news_report);
        initDialog();
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.lv);
        // The adapter starts with a null list, which getItemCount reports as zero rows until
        // setData supplies the reasons.
        adapter = new ReportAdapter(null);
        BaseLinearLayoutManager layoutManager = new BaseLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Makes the window span the full width, wrap its height and sit at the bottom of the screen.
     */
    private void initDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }


    public void setData(List<NewsReportModel> models) {
        adapter.setData(models);
    }

    @Override
    public void onClick(View v) {
        // Each click handler here runs its work between the instrumentation's enter and exit
        // calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.submit) {
            // The callback fires only with a non-empty id. Submitting with nothing selected, or
            // with no callback set, just closes the dialog.
            if (reportCallback != null && !TextUtils.isEmpty(mSelectId)) {
                reportCallback.onSubmit(mSelectId);
                dismiss();
            } else {
                dismiss();
            }
        } else if (id == R.id.close) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shared by every row view. It maps the tapped view back to its adapter position, marks that
     * model as the selected one, redraws all rows so the checkmark and color move, and keeps the
     * id for submit.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = mRecyclerView.getChildAdapterPosition(v);
            NewsReportModel model = adapter.getItem(position);
            adapter.setSelect(model.id);
            adapter.notifyDataSetChanged();
            mSelectId = model.id;
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        ImageView mSelectImage;
        TextView mTextView;

        BaseViewHolder(View itemView) {
            super(itemView);
            mSelectImage = itemView.findViewById(R.id.image);
            mTextView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Binds NewsReportModel rows. The selection is stored on the models themselves through
     * is_select, so setSelect must update them all before a redraw.
     */
    private class ReportAdapter extends RecyclerView.Adapter {
        public List<NewsReportModel> data;
        public String mSelectId;

        public ReportAdapter(List<NewsReportModel> data) {
            this.data = data;
        }

        public void setData(List<NewsReportModel> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // and leaves attaching to RecyclerView.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false);
            v.setOnClickListener(onClickListener);
            return new BaseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NewsReportModel model = data.get(position);
            setChildData((BaseViewHolder) holder, model);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public NewsReportModel getItem(int position) {
            // This is a bounds check. For a list of 3, positions 0 to 2 return a model, while -1
            // or 3 return null.
            if (data != null && (data.size() - 1) >= position && position >= 0) {
                return data.get(position);
            }
            return null;
        }

        void setChildData(BaseViewHolder holder, NewsReportModel model) {

            // A null entry is drawn as a blank row with no checkmark.
            if (model == null) {
                holder.mSelectImage.setVisibility(View.GONE);
                holder.mTextView.setText("");
                return;
            }

            // A selected row shows the check image and the highlight color; every other row hides
            // the image and uses the default color.
            if (model.is_select) {
                holder.mSelectImage.setVisibility(View.VISIBLE);
                holder.mTextView.setTextColor(0xff16b13a);
            } else {
                holder.mSelectImage.setVisibility(View.GONE);
                holder.mTextView.setTextColor(0xff2d2f32);
            }
            holder.mTextView.setText(model.desc);
        }

        /**
         * The model whose id equals the argument is set to selected and every other model with an
         * id is cleared. Null models and models with an empty id are skipped and keep their old
         * flag. If several models share the id, all of them become selected.
         */
        public void setSelect(String id) {
            for (NewsReportModel model : data) {
                if (model == null) {
                    continue;
                }
                if (TextUtils.isEmpty(model.id)) {
                    continue;
                }
                if (model.id.equals(id)) {
                    mSelectId = id;
                    model.is_select = true;
                } else {
                    model.is_select = false;
                }
            }
        }
    }

    /**
     * Receives the id of the chosen reason when the user submits.
     */
    public interface ReportCallback {
        void onSubmit(String id);
    }


}
