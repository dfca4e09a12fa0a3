/*
 * Loads all service expertise options in one request without paging and lets the user tick some.
 * setBaAdapter keeps the adapter in a field so confirm can ask it for the selection. parseMessages
 * refills mServiceExpertises in place on the UI thread. Confirm puts the ticked entries under
 * "data", sets RESULT_OK and finishes, and ApplyVoluActivity reads them in onActivityResult.
 */
package cn.brilelix.partybuild.activity.voluntaryservice;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.ServiceExpertiseAdapter;
import cn.brilelix.partybuild.data.voluntaryservice.ServiceExpertise;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_xrecycleview)
@OptionsMenu(R.menu.confirm_menu)
public class ServiceExpertiseActivity extends XrecycleviewActivity {

    ServiceExpertiseAdapter mServiceExpertiseAdapter;
    List<ServiceExpertise> mServiceExpertises = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("选择服务专长", 17);
        MyDividerItemDecoration
                myDividerItemDecoration = new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL).
                setSpace(2).setStepPosition(0).
                setDividerColor(ContextCompat.getColor(this, R.color.colorEaeaea));
        xrecycleview.addItemDecoration(myDividerItemDecoration);
        // The options arrive in a single request, so the footer shows that no more pages follow.
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // Kept in a field because confirm reads the ticked entries from this adapter.
        mServiceExpertiseAdapter = new ServiceExpertiseAdapter(this, mServiceExpertises);
        return mServiceExpertiseAdapter;
    }

    @Background(id = "ServiceExpertiseActivity_loadData")
    @Override
    protected void loadData() {
        String servData = NetHelper.getNoField("http://zhdj.example:8000/mobile/volunteer/getServiceCode",
                getRetrofit());
        // A reply of "interrupted" is dropped silently; an empty or null one goes to loadError.
        if (!"interrupted".equals(servData)) {
            if (TextUtils.isEmpty(servData))
                loadError();
            else {
                parseMessages(servData);
                refreshView();
            }
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<ServiceExpertise> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // Any non-zero status counts as success; optInt gives 0 for a missing status, which
            // shows desc instead.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                String data = jsonObject.optString("data");
                // optString never returns null; a missing data field gives an empty string, which
                // Gson turns into null, so the list stays empty.
                if (data != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ServiceExpertise>>() {
                    }.getType();
                    List<ServiceExpertise> infoListByColumnList = gson.fromJson(data, type);
                    if (infoListByColumnList != null)
                        list.addAll(infoListByColumnList);
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The clear runs even after an error status or a parse failure, so a bad reply leaves no
        // options.
        mServiceExpertises.clear();
        mServiceExpertises.addAll(list);
    }

    @OptionsItem(R.id.menu_confirm)
    boolean confirm() {
        // Each entry carries a ServiceExpertise read back through getValue; the cast below needs
        // the adapter to return an ArrayList.
        List<ServiceExpertiseAdapter.Entry> entries = mServiceExpertiseAdapter.getIntegerItemsBeanHashMap();
        // The intent is only handed to setResult, so its target class starts nothing; the caller
        // reads just the "data" extra.
        Intent intent = new Intent(this, ApplyVoluActivity_.class);
        intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) entries);
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("ServiceExpertiseActivity_loadData", true);
        super.onDestroy();
    }
}
