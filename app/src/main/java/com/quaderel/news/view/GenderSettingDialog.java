/*
 * Shows a wheel picker of gender labels and passes the chosen position to the subclass's
 * onConfirm. The labels come from the constructor array. onCreate builds the adapter over that
 * array and, when it is non-null, queues a task that selects the current user's stored gender. The
 * stored value maps to a fixed position: "male" is 0, "female" is 1 and anything else is 2. The
 * label array must list its entries in that order.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.db.AppDatabaseHelper;
import com.quaderel.news.entity.UserEntity;
import com.quaderel.news.view.wheel.BaseDialog;
import com.quaderel.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.quaderel.news.view.wheel.widget.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class GenderSettingDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Package-private and assigned only in onCreate, so it is null until the dialog has been
     * created.
     */
    WheelView mGenderView;

    private GenderAdapter mGenderAdapter;
    private String[] data;
    public GenderSettingDialog(Context context,String[] data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gender_wheel);
        mGenderView = (WheelView) findViewById(R.id.gender);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        mGenderAdapter = new GenderAdapter(getContext(),data);
        mGenderView.setViewAdapter(mGenderAdapter);
        mGenderView.setVisibleItems(5);
        resetWidth();
        if (data!=null) {

            // post queues the selection on the wheel's message queue, so it runs after onCreate
            // has finished setting up the adapter and visible item count.
            mGenderView.post(new Runnable() {
                @Override
                public void run() {
                    UserEntity user = AppDatabaseHelper.getCurrentUser(getContext());
                    int index = 0;
                    // Any gender value other than the two matched strings, including null, falls
                    // through to position 2.
                    if ("male".equals(user.getGender())) {
                        index=0;
                    }else if("female".equals(user.getGender())){
                        index = 1;
                    }else {
                        index = 2;
                    }
                    mGenderView.setCurrentItem(index);// 默认显示的性别
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.confirm) {
            // The dialog is cancelled before the callback runs. The wheel is still held in a
            // field, so its current position can still be read.
            cancel();
            onConfirm(mGenderView.getCurrentItem());

        } else if (v.getId() == R.id.cancel) {
            cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract void onConfirm(int index);

    /**
     * Inner adapter that serves the dialog's labels to the wheel by position. It reports zero
     * items for a null array, so the wheel shows nothing and getItemText is not reached.
     */
    public class GenderAdapter extends AbstractWheelTextAdapter {
        private String[] data;

        public GenderAdapter(Context context,String[] data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {

            return data[index];

        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.length;
        }
    }

}
