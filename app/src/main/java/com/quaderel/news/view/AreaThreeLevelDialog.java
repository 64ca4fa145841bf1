/*
 * Shows three linked wheel pickers for a province, city and district hierarchy taken from a list
 * of AreaModel, each level's children feeding the next wheel. Changing the province reloads the
 * cities and the districts of its first city. Changing the city reloads the districts. Both reset
 * the dependent wheels to index 0. Confirm closes the dialog and passes the joined names and the
 * district id to the abstract onConfirm that subclasses implement.
 */
package com.quaderel.news.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quaderel.news.businessbase.R;
import com.quaderel.news.model.AreaCityModel;
import com.quaderel.news.model.AreaDistrictModel;
import com.quaderel.news.model.AreaModel;
import com.quaderel.news.view.wheel.BaseDialog;
import com.quaderel.news.view.wheel.adapters.AbstractWheelTextAdapter;
import com.quaderel.news.view.wheel.widget.OnWheelChangedListener;
import com.quaderel.news.view.wheel.widget.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public abstract class AreaThreeLevelDialog extends BaseDialog implements View.OnClickListener {
    private List<AreaModel> data;

    /**
     * data must hold at least one province whose first city exists, because onCreate reads
     * data.get(0).children.get(0) without checks.
     */
    public AreaThreeLevelDialog(Context context, List<AreaModel> data) {
        super(context);
        this.data = data;
    }

    WheelView mCity;
    WheelView mDistrict;
    WheelView mProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_three_wheel);
        mDistrict = (WheelView) findViewById(R.id.district);
        mProvince = (WheelView) findViewById(R.id.province);
        mCity = (WheelView) findViewById(R.id.city);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);


        // The wheels start on the first province, its first city and that city's districts.
        provinceAdapter = new ProvinceAdapter(getContext(), data);
        cityAdapter = new CityAdapter(getContext(), data.get(0).children);
        districtAdapter = new DistrictAdapter(getContext(), data.get(0).children.get(0).children);

        mProvince.setViewAdapter(provinceAdapter);
        mCity.setViewAdapter(cityAdapter);
        mDistrict.setViewAdapter(districtAdapter);

        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        mDistrict.setVisibleItems(5);

        // Province and city get separate listeners, because a city change must read the province's
        // current index to find its districts.
        mProvince.addChangingListener(onWheelChangedListener);
        mCity.addChangingListener(onWheelChangedListener_City);
        resetWidth();
    }

    private OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheele, int oldValue, int newValue) {
            // Moving the province from 0 to 2, for example, loads data.get(2).children into the
            // city wheel and its first city's districts into the district wheel. A province with
            // no cities would fail at get(0). If resetting the city wheel changes its index, the
            // city listener also fires and reloads districts from the same province.
            cityAdapter.setData(data.get(newValue).children);
            mCity.invalidateWheel(true);
            mCity.setCurrentItem(0, true);

            districtAdapter.setData(data.get(newValue).children.get(0).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };
    private OnWheelChangedListener onWheelChangedListener_City = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheele, int oldValue, int newValue) {
            // Looks up the currently selected province so the districts always belong to the city
            // shown.
            districtAdapter.setData(data.get(mProvince.getCurrentItem()).children.get(newValue).children);
            mDistrict.invalidateWheel(true);
            mDistrict.setCurrentItem(0, true);
        }
    };

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;

    public class ProvinceAdapter extends AbstractWheelTextAdapter {
        private List<AreaModel> data;

        public ProvinceAdapter(Context context, List<AreaModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            // A null list reports zero items, so the wheel shows nothing rather than failing.
            return data == null ? 0 : data.size();
        }
    }

    public class CityAdapter extends AbstractWheelTextAdapter {
        private List<AreaCityModel> data;

        public CityAdapter(Context context, List<AreaCityModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        public void setData(List<AreaCityModel> data) {
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.size();
        }
    }

    public class DistrictAdapter extends AbstractWheelTextAdapter {
        private List<AreaDistrictModel> data;

        public DistrictAdapter(Context context, List<AreaDistrictModel> data) {
            super(context, R.layout.item_location_wheel);
            this.data = data;
        }

        public void setData(List<AreaDistrictModel> data) {
            this.data = data;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return data == null ? 0 : data.size();
        }
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the click handling.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.confirm) {
            // The dialog is cancelled before onConfirm runs. The name joins province, city and
            // district with single spaces, and the id is the district's.
            AreaThreeLevelDialog.this.cancel();
            AreaModel areaModel = data.get(mProvince.getCurrentItem());
            onConfirm(areaModel.name + " " + areaModel.children.get(mCity.getCurrentItem()).name +
                    " " + areaModel.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).name,
                    areaModel.children.get(mCity.getCurrentItem()).children.get(mDistrict.getCurrentItem()).id);
        } else if (id == R.id.cancel) {
            AreaThreeLevelDialog.this.cancel();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the space-joined display name and the chosen district's id.
     */
    public abstract void onConfirm(String name, String id);
}
